/*
 * Checks /nentype: a valid type is set on the server and client with a success message, and an
 * unknown word gets a refusal and leaves the type as it was.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NenTypeCommandTest {
    @Test
    void nenTypeCommandSetsTypeAndRefusesOtherWords() {
        Play.fresh();
        assertTrue(Play.run("/nentype Conjurer").contains("[chat] Nen tipin Conjurer olarak değiştirildi!"));
        assertEquals("Conjurer", Play.nen().getNenType());
        assertEquals("Conjurer", Play.clientNen().getNenType());
        assertTrue(Play.run("/nentype Wizard").contains("[chat] Geçersiz!"));
        assertEquals("Conjurer", Play.nen().getNenType());
    }
}
