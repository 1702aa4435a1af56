/*
 * Checks the host's boot log for every mod item and the creative tab order, both entities with
 * health and texture, the network channel, 12 messages, 8 key mappings, two shaders with their
 * uniforms and the command.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LoadingTest {
    @Test
    void loadingRegistersItemsTabEntitiesMessagesKeysShadersAndCommand() {
        String log = Play.loadLog();
        // Each missing item fails with its own name as the message.
        for (String item : new String[] {"water_cup", "wing_spawn_egg", "nen_stone", "chimera_portal", "nen_emerald", "gons_fishing_rod"})
            assertTrue(log.contains("item hxhmod:" + item), item);
        assertTrue(log.contains("creative tab \"HxH Mod\": hxhmod:water_cup, hxhmod:nen_stone, hxhmod:wing_spawn_egg,"
                + " hxhmod:chimera_portal, hxhmod:nen_emerald, hxhmod:gons_fishing_rod"), log);
        assertTrue(log.contains("entity hxhmod:wing max health 100.0, renderer texture hxhmod:textures/entity/kite.png 64x64"));
        assertTrue(log.contains("entity hxhmod:chimera_boss max health 120.0, renderer texture hxhmod:textures/entity/chimera.png 64x64"));
        assertTrue(log.contains("channel hxhmod:main protocol 9"));
        // Splitting on the four-space indented marker gives one more piece than there are matches,
        // so 12 means exactly 12 messages.
        assertTrue(log.split("    message ").length - 1 == 12, "12 messages");
        // The dots are escaped so the pattern only matches literal "key.hxhmod." entries, one per
        // key mapping.
        assertTrue(log.split("  key key\\.hxhmod\\.").length - 1 == 8, "8 key mappings");
        assertTrue(log.contains("shader hxhmod:nen_aura uniforms ModelViewMat matrix4x4, ProjMat matrix4x4, NenTime float, NenColor float[3], NenIntensity float"));
        assertTrue(log.contains("shader hxhmod:godspeed_aura uniforms ModelViewMat matrix4x4, ProjMat matrix4x4, GsTime float"));
        assertTrue(log.contains("command /nentype"));
    }
}
