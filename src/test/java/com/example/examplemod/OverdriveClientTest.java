/*
 * Checks the client side of Jajanken: particle counts for the charge burst, the aura each tick and
 * the hit explosion, the additive quad draws while charged, and that all overdrive effect flags
 * are clear with no particles or quads after the hit.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;

class OverdriveClientTest {
    /**
     * The draw line expected from the charged aura: blended quads, 4 draws and 456 vertices.
     */
    static final String BURST = "minecraft:position_color QUADS blend SRC_ALPHA/ONE: 4 draws, 456 vertices";

    @Test
    void jajankenChargeAndHitReachTheClient() {
        NenCapability nen = Play.fresh();
        Play.run("tick");
        // The counts below are differences in this list's size, so they rely on it growing as the
        // client spawns particles.
        List<String> seen = Minecraft.m_91087_().f_91073_.particles();
        nen.setStatPoints(3);
        nen.setHatsu(1);
        // Hatsu 1 and the "v" key are needed before "g" can charge, after "b" turns the aura on.
        Play.run("/nentype Enhancer", "key b", "key v");
        int start = seen.size();
        Play.run("key g");
        assertTrue(Play.clientNen().isOverdriveReady());
        assertEquals(280, seen.size() - start, "spawnActivationBurst");
        // Each of three ticks draws the burst quads and adds at least 42 aura particles.
        for (int i = 0; i < 3; i++) {
            int before = seen.size();
            assertTrue(Play.run("tick", "screen").contains(BURST));
            assertTrue(seen.size() - before >= 42, "tickAura");
        }
        start = seen.size();
        // A zombie 2 blocks away is hit. That uses the charge and adds 228 particles, 15 of them
        // flame.
        Play.run("spawn minecraft:zombie 2", "attack minecraft:zombie");
        assertFalse(Play.clientNen().isOverdriveReady());
        assertEquals(228, seen.size() - start, "spawnAttackExplosion");
        assertEquals(15, seen.subList(start, seen.size()).stream().filter("minecraft:flame"::equals).count());
        start = seen.size();
        // On the tick after the hit, all four effect flags are false, no particle is added and no
        // quad is drawn.
        String out = Play.run("tick", "screen");
        OverdriveEffectState state = OverdriveEffectState.get();
        assertFalse(state.overdriveReady || state.active || state.activationBurst || state.attackBurst);
        assertEquals(start, seen.size(), "no aura after the hit");
        assertFalse(out.contains("minecraft:position_color QUADS"), out);
    }
}
