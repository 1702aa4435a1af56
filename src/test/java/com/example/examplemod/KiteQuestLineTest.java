/*
 * Walks Kite's quest line through the talk dialog: the six-page intro with Back and Close, then
 * each quest state. Talking moves the state on only once the task is done: rod plus five fish, 50
 * kills, and a Nen Stone traded for the Water Cup. Kite cannot be hurt, and an unfinished task or
 * a player who already has a type leaves the state as it was.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.item.Item;
import org.junit.jupiter.api.Test;

class KiteQuestLineTest {
    /**
     * Interacts with Kite, then dumps the screen so the dialog text can be checked.
     */
    static String talk() { return Play.run("interact hxhmod:wing", "screen"); }

    static int count(String id) {
        // Looks the id up in the Forge item registry and returns the amount of that item the
        // player's inventory reports.
        return Play.player().m_150109_().m_18947_(net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation(id)));
    }

    @Test
    void kitesQuestLineWalksFromIntroToTheWaterCup() {
        NenCapability nen = Play.fresh();
        Play.run("give hxhmod:wing_spawn_egg", "use hxhmod:wing_spawn_egg");
        // Even 1000 damage does nothing to Kite, and m_6785_(1000) on the entity also returns
        // false.
        assertTrue(Play.run("attack hxhmod:wing 1000").contains("The hit on hxhmod:wing did nothing"));
        WingEntity kite = (WingEntity) Play.player().m_9236_().entities().stream().filter(e -> e instanceof WingEntity).findFirst().orElseThrow();
        assertFalse(kite.m_6785_(1000));
        String out = talk();
        assertTrue(out.contains("[screen] opened WingDialogScreen") && out.contains("Kite: ...You found me.") && out.contains("1/6"), out);
        assertTrue(nen.hasTalkedToKite());
        // Any click away from the buttons goes to the next page. Page two shows the Back button,
        // which sits at 170,245.
        out = Play.run("click 0 0", "screen");
        assertTrue(out.contains("Kite: I didn't expect anyone") && out.contains("2/6") && out.contains("◀ Back"), out);
        assertTrue(Play.run("click 170 245", "screen").contains("1/6"));   // Back
        // Five more clicks go from page 1 to 6/6, where the button reads Close. The next click
        // closes the dialog.
        out = Play.run("click 0 0", "click 0 0", "click 0 0", "click 0 0", "click 0 0", "screen");
        assertTrue(out.contains("6/6") && out.contains("✓ Close"), out);
        assertTrue(Play.run("click 0 0").contains("[screen] closed WingDialogScreen"));
        // The second talk, after the intro, moves the quest to state 1.
        assertTrue(talk().contains("Kite: Good. You came back."));
        assertEquals(1, nen.getQuestState());
        Play.run("give hxhmod:gons_fishing_rod");
        nen.setFishCaught(5);
        // With the rod and five fish, the state goes to 2 and the fish count is reset to 0.
        assertTrue(talk().contains("Kite: Not bad."));
        assertEquals(2, nen.getQuestState());
        assertEquals(0, nen.getFishCaught());
        nen.setQuestProgress(50);
        // At 50 kills the state goes to 3 and one portal is given.
        assertTrue(talk().contains("Kite: Impressive."));
        assertEquals(3, nen.getQuestState());
        assertEquals(1, count("hxhmod:chimera_portal"));
        assertTrue(talk().contains("Kite: The portal is waiting."));
        nen.setQuestState(4);
        Play.run("give hxhmod:nen_stone");
        // At state 4 the Nen Stone is taken and one Water Cup is given. Any later talk gives the
        // awakened line.
        assertTrue(talk().contains("Kite: You've proven yourself."));
        assertEquals(5, nen.getQuestState());
        assertEquals(0, count("hxhmod:nen_stone"));
        assertEquals(1, count("hxhmod:water_cup"));
        assertTrue(talk().contains("Kite: You've already awakened your Nen."));
        // The client copy shows state 5 once 20 ticks have passed.
        Play.run("tick 20");
        assertEquals(5, Play.clientNen().getQuestState());
    }

    @Test
    void kiteHoldsBackUntilEachTaskIsDone() {
        NenCapability nen = Play.fresh();
        Play.run("give hxhmod:wing_spawn_egg", "use hxhmod:wing_spawn_egg");
        nen.setQuestState(1);
        nen.setFishCaught(5);
        assertTrue(talk().contains("Kite: You don't have the rod yet."));
        Play.run("give hxhmod:gons_fishing_rod");
        nen.setFishCaught(3);
        // The count line is on the dialog's second page, so a click comes before the screen dump.
        // With 3 of 5 fish the state stays at 1.
        assertTrue(Play.run("interact hxhmod:wing", "click 0 0", "screen").contains("Kite: Fish caught: 3/5."));
        assertEquals(1, nen.getQuestState());
        nen.setQuestState(2);
        nen.setQuestProgress(49);
        assertTrue(Play.run("interact hxhmod:wing", "click 0 0", "screen").contains("Kite: Kills: 49/50."));
        assertEquals(0, count("hxhmod:chimera_portal"));
        nen.setQuestState(4);
        assertTrue(talk().contains("Kite: You don't have the Nen Stone."));
        assertEquals(4, nen.getQuestState());
        assertEquals(0, count("hxhmod:water_cup"));
        nen.setQuestState(0);
        Play.run("/nentype Emitter");
        // A player who already has a type gets the awakened line at state 0, and talkedToKite
        // stays false, so the intro is skipped.
        assertTrue(talk().contains("Kite: You've already awakened your Nen."));
        assertFalse(nen.hasTalkedToKite());
    }
}
