/*
 * Renders frames with the screen command and checks the draw calls it prints: mob textures, no
 * aura shell until the aura is on, a shell colour that follows the active technique and an
 * intensity that rises with level, and for a Transmuter a god-speed shell plus line arcs for a
 * while after a hit.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class WorldEffectsTest {
    /**
     * Prefix of the aura draw line: one draw of 7168 vertices with additive blending; the NenTime
     * value varies, so only the text before it is matched.
     */
    static final String AURA = "shader hxhmod:nen_aura QUADS blend SRC_ALPHA/ONE: 1 draw, 7168 vertices NenTime=";

    @Test
    void auraShellAndMobTexturesAreDrawn() {
        NenCapability nen = Play.fresh();
        String out = Play.run("/nentype Enhancer", "give hxhmod:wing_spawn_egg", "use hxhmod:wing_spawn_egg",
                "spawn hxhmod:chimera_boss 6", "screen");
        assertFalse(out.contains("nen_aura"), out);
        assertTrue(out.contains("entity hxhmod:wing texture hxhmod:textures/entity/kite.png 64x64"), out);
        assertTrue(out.contains("entity hxhmod:chimera_boss texture hxhmod:textures/entity/chimera.png 64x64"), out);
        out = Play.run("key b", "screen");
        assertTrue(out.contains(AURA) && out.contains("NenColor=0.9,0.95,1.0 NenIntensity=0.2\n"), out);
        assertTrue(Play.run("key z", "screen").contains("NenColor=0.55,0.85,1.0 NenIntensity=0.2\n"));
        nen.setLevel(80);
        out = Play.run("key x", "screen");
        assertTrue(out.contains("NenColor=1.0,0.4,0.4 NenIntensity=1.0\n") && out.contains("built 7168, uploaded 7168"), out);
        assertTrue(Play.run("key v", "screen").contains("NenColor=0.4,1.0,0.55 NenIntensity=1.0\n"));
    }

    @Test
    void godSpeedShellAndLightningArcs() {
        Play.fresh();
        String out = Play.run("/nentype Transmuter", "key b", "key g", "screen");
        assertTrue(out.contains("shader hxhmod:godspeed_aura QUADS blend SRC_ALPHA/ONE: 1 draw, 6144 vertices GsTime="), out);
        assertTrue(out.contains("shader minecraft:position_color QUADS blend SRC_ALPHA/ONE: 7 draws"), out);
        assertFalse(out.contains("DEBUG_LINES"), out);
        // Eleven ticks after the hit the arcs still draw, and one tick more removes them.
        out = Play.run("spawn minecraft:zombie 2", "spawn minecraft:zombie 4", "attack minecraft:zombie", "tick 11", "screen");
        assertTrue(out.contains("shader minecraft:position_color DEBUG_LINES blend SRC_ALPHA/ONE_MINUS_SRC_ALPHA"), out);
        assertFalse(Play.run("tick", "screen").contains("DEBUG_LINES"));
    }
}
