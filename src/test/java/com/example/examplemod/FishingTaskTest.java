/*
 * Checks the fishing task: once Kite gives the task and the rod is crafted, each catch is counted
 * up to 5, with a completion message and sound at the fifth. Without the task nothing is counted,
 * and the rod cannot be crafted without its ingredients.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FishingTaskTest {
    @Test
    void fishingWithGonsRodCountsUpToFive() {
        NenCapability nen = Play.fresh();
        // Spawns Kite, talks to him twice and closes the dialog to reach the task, then gives two
        // iron ingots and two sticks (plus dirt) and crafts the rod.
        Play.run("give hxhmod:wing_spawn_egg", "use hxhmod:wing_spawn_egg", "interact hxhmod:wing", "interact hxhmod:wing", "key esc",
                "give minecraft:dirt", "give minecraft:iron_ingot 2", "give minecraft:stick 2", "craft hxhmod:gons_fishing_rod");
        // Four catches give 4/5 and no completion message yet.
        String out = Play.run("use hxhmod:gons_fishing_rod", "fish", "fish", "fish", "fish");
        assertTrue(out.contains("[chat] Caught fish: 4/5") && !out.contains("Go talk to Kite"), out);
        // The fifth catch completes the task. The sixth is not counted, so the count stays at 5 on
        // both sides.
        out = Play.run("fish", "fish");
        assertTrue(out.contains("[chat] Caught fish: 5/5\n[chat] 5 fish caught! Go talk to Kite!"), out);
        assertFalse(out.contains("6/5"));
        assertEquals(5, nen.getFishCaught());
        assertEquals(5, Play.clientNen().getFishCaught());
        // The last sound played in the level is the challenge-complete toast.
        var sounds = Play.player().m_9236_().sounds();
        assertEquals("minecraft:ui.toast.challenge_complete", sounds.get(sounds.size() - 1));
    }

    @Test
    void noRodWithoutItsIngredientsAndNoCountOutsideTheTask() {
        Play.fresh();
        Play.run("give minecraft:iron_ingot");
        String out = Play.run("craft hxhmod:gons_fishing_rod");
        // With one of the two ingots in the inventory, the refusal lists what is still missing:
        // one ingot and both sticks.
        assertTrue(out.contains("Cannot craft hxhmod:gons_fishing_rod, missing: 1 minecraft:iron_ingot, 2 minecraft:stick"), out);
        Play.run("give hxhmod:gons_fishing_rod", "use hxhmod:gons_fishing_rod");
        assertFalse(Play.run("fish").contains("Caught fish"));
        assertEquals(0, Play.nen().getFishCaught());
    }
}
