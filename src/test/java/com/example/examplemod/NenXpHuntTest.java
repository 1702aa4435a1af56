/*
 * Checks Nen XP from kills, the hunt count and levelling. Kills give XP by mob type, less for mobs
 * marked "from_spawner", and by slime size; unknown mobs give none. While quest state is 2 each
 * kill counts toward 50. Enough XP raises the level with XP carried over, 3 stat points and 10
 * more max energy per level.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NenXpHuntTest {
    /**
     * Spawns the mob and deals 100000 damage, which is enough to kill each mob used here.
     */
    static String kill(String mob) { return Play.run("spawn " + mob, "attack " + mob + " 100000"); }

    @Test
    void killsGiveNenXpAndCountForTheHunt() {
        NenCapability nen = Play.fresh();
        nen.setQuestState(2);
        assertTrue(kill("minecraft:zombie").contains("[action bar] +15 nen xp"));
        assertEquals(15, nen.getXp());
        assertEquals(1, nen.getQuestProgress());
        nen.setQuestProgress(49);
        // A zombie gives 15 XP and a creeper 25, so 15 + 25 = 40. The creeper takes progress from
        // 49 to 50 and completes the quest.
        assertTrue(kill("minecraft:creeper").contains("[action bar] Quest complete! Return to Kite."));
        assertEquals(40, nen.getXp());
        // A further kill leaves progress at 50, on the server and on the client.
        kill("minecraft:zombie");
        assertEquals(50, nen.getQuestProgress());
        assertEquals(50, Play.clientNen().getQuestProgress());
        // At quest state 1, kills do not add progress.
        nen.setQuestState(1);
        nen.setQuestProgress(0);
        kill("minecraft:zombie");
        assertEquals(0, nen.getQuestProgress());
    }

    @Test
    void xpTableSpawnerTwentiethAndUnknownMobs() {
        NenCapability nen = Play.fresh();
        Play.run("spawn minecraft:zombie");
        // Calls m_20049_("from_spawner") on every entity in the level. With that mark, a zombie
        // gives 1 XP in place of 15.
        Play.player().m_9236_().entities().forEach(e -> e.m_20049_("from_spawner"));
        assertTrue(Play.run("attack minecraft:zombie 100").contains("+1 nen xp"));
        Play.run("spawn minecraft:ender_dragon");
        Play.player().m_9236_().entities().forEach(e -> e.m_20049_("from_spawner"));
        assertTrue(Play.run("attack minecraft:ender_dragon 100000").contains("+250 nen xp"));
        Play.run("spawn minecraft:slime");
        // A slime of size 2 gives 4 XP. An armadillo gives no XP and adds no progress even at
        // quest state 2.
        Play.player().m_9236_().entities().forEach(e -> { if (e instanceof net.minecraft.world.entity.monster.Slime s) s.setSize(2); });
        assertTrue(Play.run("attack minecraft:slime 100").contains("+4 nen xp"));
        nen.setQuestState(2);
        assertFalse(kill("minecraft:armadillo").contains("nen xp"));
        assertEquals(0, nen.getQuestProgress());
    }

    @Test
    void levelUpCarriesXpOverAndGivesPointsEnergyAndTitles() {
        NenCapability nen = Play.fresh();
        nen.setXp(140);
        // 140 + 15 = 155 XP passes level 1's 150 (shown as "XP: 0/150" on the Nen screen). That
        // leaves level 2 with 5 XP, 3 points and 110 max energy, and energy is filled to 110.
        String out = kill("minecraft:zombie");
        assertTrue(out.contains("[title] NEN LEVEL UP!") && out.contains("[subtitle] Level 2 — +3 stat points"), out);
        assertEquals(2, nen.getLevel());
        assertEquals(5, nen.getXp());
        assertEquals(3, nen.getStatPoints());
        assertEquals(110f, nen.getMaxNenEnergy());
        assertEquals(110f, Play.clientNen().getNenEnergy());
        // One dragon kill goes from level 2 to 13. Those 11 level-ups give 3 + 11 × 3 = 36 points
        // and 110 + 11 × 10 = 220 max energy, with 55 XP left over.
        assertTrue(kill("minecraft:ender_dragon").contains("[subtitle] Level 13 — +3 stat points"));
        assertEquals(55, nen.getXp());
        assertEquals(36, nen.getStatPoints());
        assertEquals(220f, nen.getMaxNenEnergy());
        assertFalse(kill("minecraft:zombie").contains("[title]"));
    }
}
