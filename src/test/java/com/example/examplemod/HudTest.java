/*
 * Checks the HUD text drawn on "screen": type and mode, energy, technique bonuses, the G ability,
 * stats, the quest panel for each quest state, and the overdrive panel. Tests change the server's
 * Nen data directly and then call sync, because those setters alone do not reach the client copy
 * the HUD reads.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HudTest {
    /**
     * Sends the server's Nen data to the client so the HUD shows the values just set.
     */
    static void sync() { NenSyncPacket.sendToPlayer(Play.player()); }

    @Test
    void hudShowsTypeModeEnergyTechniqueAbilityAndStats() {
        NenCapability nen = Play.fresh();
        nen.setTen(15);
        nen.setRen(20);
        nen.setNenEnergy(37.5f);
        nen.setMaxNenEnergy(110);
        String out = Play.run("/nentype Transmuter", "screen");
        // Energy 37.5 is shown as 37 out of 110. The last line lists ten, ren, hatsu and zetsu as
        // 15, 20, 0 and 0.
        assertTrue(out.contains("text Transmuter • OFF\n[frame] text ⚡ 37/110\n[frame] text ●15 ●20 ●0 ●0"), out);
        // "b" turns the aura on and "x" selects REN. The bonus line appears and the Transmuter's G
        // ability is named.
        out = Play.run("key b", "key x", "screen");
        assertTrue(out.contains("text Transmuter • REN\n[frame] text ⚡ 37/110\n[frame] text +DMG 1.0 +SPD 2\n"
                + "[frame] text [G] Lightning\n[frame] text ●15 ●20 ●0 ●0"), out);
        // "z" switches to TEN and "g" uses the ability, so the ability line now shows its 20s
        // timer in place of the name.
        out = Play.run("key z", "key g", "screen");
        assertTrue(out.contains("text Transmuter • TEN\n[frame] text ⚡ 37/110\n[frame] text +DEF 3 +HP 1\n[frame] text [G] 20s"), out);
        // With the aura off, "f" starts meditation. The bonus line disappears, but the ability
        // timer is still shown.
        out = Play.run("key b", "key f", "screen");
        assertTrue(out.contains("text Transmuter • MED\n[frame] text ⚡ 37/110\n[frame] text [G] 20s\n"), out);
        // Opening the Nen screen with "n" hides both the HUD line and the quest panel.
        out = Play.run("key n", "screen");
        assertTrue(out.contains("NEN SYSTEM") && !out.contains("•") && !out.contains("KITE"), out);
    }

    @Test
    void questPanelFollowsKiteAndTheTasks() {
        NenCapability nen = Play.fresh();
        String out = Play.run("screen");
        assertTrue(out.contains("text ⚔ KITE\n[frame] text Find Kite to begin") && !out.contains("•"), out);
        // A Kite 20 blocks away is shown by distance. The second fresh removes him, and one
        // spawned at the default distance gives "Talk to Kite!" in place of a distance.
        assertTrue(Play.run("spawn hxhmod:wing 20", "screen").contains("text 20 blocks away"));
        Play.fresh();
        assertTrue(Play.run("spawn hxhmod:wing", "screen").contains("text Talk to Kite!"));
        nen.setTalkedToKite(true);
        sync();
        assertTrue(Play.run("screen").contains("text Talk to Kite again"));
        nen.setQuestState(1);
        nen.setFishCaught(5);
        sync();
        // Five fish but no rod: the panel still asks for the rod. After the rod is given and a
        // tick passes, it shows 5/5 and the return.
        out = Play.run("tick", "screen");
        assertTrue(out.contains("text Task 1: Fishing\n[frame] text Craft Gon's Fishing Rod"), out);
        out = Play.run("give hxhmod:gons_fishing_rod", "tick", "screen");
        assertTrue(out.contains("text Fish: 5/5\n[frame] text ✓ Return to Kite!"), out);
        nen.setQuestState(2);
        nen.setQuestProgress(49);
        sync();
        // The progress text is followed by drawn vertices, which is the bar under 49/50.
        assertTrue(Play.run("screen").contains("text Task 2: Hunt\n[frame] text 49/50\n[frame] vertices"));
        nen.setQuestState(3);
        nen.setQuestProgress(0);
        sync();
        assertTrue(Play.run("screen").contains("text Task 3: Chimera\n[frame] text Right-click the portal"));
        nen.setQuestState(4);
        sync();
        assertTrue(Play.run("screen").contains("text Task 4: Nen Stone\n[frame] text 4 Diamond + 1 Lapis + 4 Glass"));
        nen.setQuestState(5);
        sync();
        // At quest state 5 the Kite panel is gone.
        assertFalse(Play.run("screen").contains("KITE"));
    }

    @Test
    void overdrivePanelShowsSwordOrFist() {
        // The overdrive panel shows "✦ NEN AURA" with the aura on. While the iron sword is used it
        // shows "⚡ OVERDRIVE" in place of that line. With the aura off neither panel is drawn.
        NenCapability nen = Play.fresh();
        Play.run("/nentype Enhancer", "key b");
        nen.setOverdriveActive(true);
        sync();
        assertTrue(Play.run("screen").contains("text ✦ NEN AURA"));
        String out = Play.run("give minecraft:iron_sword", "use minecraft:iron_sword", "screen");
        assertTrue(out.contains("text ⚡ OVERDRIVE") && !out.contains("NEN AURA"), out);
        nen.setAuraActive(false);
        sync();
        assertFalse(Play.run("screen").contains("OVERDRIVE"));
    }
}
