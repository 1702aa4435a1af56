/*
 * Checks that the aura key only works once a Nen type is set, and that turning the aura off clears
 * the chosen technique on both the server and client copies.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AuraTest {
    /** Presses a key without a Nen type; the mod leaves the click pending, so it is dropped here. */
    static void pressWithoutType(String key) {
        Play.run("key " + key);
        // Calls m_90859_ on every registered KeyMapping until it returns false, so a press left
        // pending without a type cannot be handled by a later action in the same or another test.
        for (net.minecraft.client.KeyMapping k : net.minecraft.client.KeyMapping.ALL) while (k.m_90859_()) { }
    }

    @Test
    void auraTogglesWithTypeAndOffClearsTechnique() {
        Play.fresh();
        AuraTest.pressWithoutType("b");
        assertFalse(Play.nen().isAuraActive(), "no Nen type, no aura");
        // The type has to be set before "b" can turn the aura on, and "z" then selects the "ten"
        // technique checked below.
        Play.run("/nentype Enhancer", "key b", "key z");
        assertTrue(Play.nen().isAuraActive());
        assertTrue(Play.clientNen().isAuraActive());
        assertEquals("ten", Play.nen().getActiveTechnique());
        // A second "b" turns the aura off, and the asserts show the technique goes back to "none"
        // on both sides.
        Play.run("key b");
        assertFalse(Play.nen().isAuraActive());
        assertEquals("none", Play.nen().getActiveTechnique());
        assertEquals("none", Play.clientNen().getActiveTechnique());
    }
}
