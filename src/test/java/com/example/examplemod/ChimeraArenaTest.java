/*
 * Plays the Chimera arena from quest state 3: entering through the portal item, the boss enrage at
 * low health, victory and the delayed return, a refused entry, and death inside the arena. Each
 * test reads or sets the game rule that keepInventory returns and checks that leaving the arena
 * puts it back to its value from before entry. Because the host is shared, the first test sets the
 * rule back to false at its end, and the last test expects false after a death. Blocks placed for
 * a check are removed again for the same reason.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class ChimeraArenaTest {
    /**
     * Reads the boolean value of the game rule f_46133_ from the server's game rules.
     */
    static boolean keepInventory() { return Play.player().f_8924_.m_129900_().m_46207_(GameRules.f_46133_); }

    @Test
    void chimeraArenaEnrageVictoryAndReturn() {
        Play.fresh().setQuestState(3);
        // The rule is set to true before entry, so the check at the end proves that leaving
        // restores the earlier value rather than always writing false.
        Play.player().f_8924_.m_129900_().m_46170_(GameRules.f_46133_).m_46246_(true, Play.player().f_8924_);
        String out = Play.run("give hxhmod:chimera_portal", "use hxhmod:chimera_portal", "tick");
        assertTrue(out.contains("[chat] You have entered the Chimera's Arena!"), out);
        assertTrue(out.contains("[boss bar] ⚔ Chimera ⚔ added"), out);
        assertTrue(Play.player().m_9236_().m_8055_(new BlockPos(500, 149, 501)).m_60713_(Blocks.f_50225_));
        // The player stands at y 151, two blocks above the block checked at y 149.
        assertEquals(151, Play.player().m_20186_());
        assertTrue(keepInventory());
        ChimeraBossEntity boss = ChimeraArenaManager.getActiveBoss(Play.player());
        // The boss registers 120 max health in LoadingTest, so 61 damage leaves 59, below half.
        // The next lines show this starts phase 2: a purple bar, a damage attribute of 6.0 and
        // five zombies within 12 blocks of the boss.
        out = Play.run("attack hxhmod:chimera_boss 61", "tick 10");
        assertTrue(out.contains("[boss bar] ⚔ Chimera ⚔ colour PURPLE"), out);
        assertTrue(out.contains("[action bar] Chimera is enraged! [PHASE 2]"), out);
        assertEquals(6.0, boss.m_21051_(Attributes.f_22281_).m_22135_());
        assertEquals(5, Play.player().m_9236_().m_45976_(Zombie.class, boss.m_20191_().m_82400_(12)).size());
        // 100 more damage kills the boss. After these 39 ticks the quest is already at 4, but the
        // player is still in the arena, and the return comes on the next tick.
        out = Play.run("attack hxhmod:chimera_boss 100", "tick 39");
        assertEquals(4, Play.nen().getQuestState());
        assertTrue(out.contains("[title] ⚔ CHIMERA DEFEATED ⚔") && out.contains("[subtitle] Return to Kite for your next task"), out);
        assertTrue(ChimeraArenaManager.isInArena(Play.player()));
        Play.run("tick");
        // The player is back at y 64 and the portal item has been used up.
        assertEquals(64, Play.player().m_20186_());
        assertEquals(0, Play.player().m_150109_().m_18947_(ChimeraPortalItem.CHIMERA_PORTAL.get()));
        assertTrue(keepInventory(), "the rule as it was before");
        // Puts the rule back to false for later tests on the same host.
        Play.player().f_8924_.m_129900_().m_46170_(GameRules.f_46133_).m_46246_(false, Play.player().f_8924_);
    }

    /**
     * Entry needs quest state exactly 3 and is refused while already inside. A second use does not
     * add a second boss within 30 blocks.
     */
    @Test
    void portalRefusesOutsideStateThreeAndInsideArena() {
        Play.fresh().setQuestState(2);
        String out = Play.run("give hxhmod:chimera_portal", "use hxhmod:chimera_portal");
        assertTrue(out.contains("[action bar] You are not ready for this challenge!"), out);
        assertFalse(ChimeraArenaManager.isInArena(Play.player()));
        Play.nen().setQuestState(3);
        Play.run("use hxhmod:chimera_portal");
        out = Play.run("use hxhmod:chimera_portal");
        assertTrue(out.contains("[action bar] You are already in the arena!"), out);
        assertEquals(1, Play.player().m_9236_().m_45976_(ChimeraBossEntity.class, Play.player().m_20191_().m_82400_(30)).size());
        // A block is placed where the arena stands before the second entry. It is still there
        // afterwards, so an arena that already exists is not rebuilt. The block is cleared at the
        // end so later tests do not find it.
        BlockPos left = new BlockPos(500, 151, 505);
        Play.fresh().setQuestState(3);
        Play.player().m_9236_().m_7731_(left, Blocks.f_50069_.m_49966_(), 3);
        Play.run("give hxhmod:chimera_portal", "use hxhmod:chimera_portal");
        assertTrue(Play.player().m_9236_().m_8055_(left).m_60713_(Blocks.f_50069_), "a built arena is kept");
        Play.player().m_9236_().m_7731_(left, Blocks.f_50016_.m_49966_(), 3);
    }

    /**
     * Breaking works outside the arena but is stopped inside. The player first moves to x 20.5 so
     * the return position after death can be checked.
     */
    @Test
    void arenaBlocksAreProtectedAndDeathBringsPlayerBack() {
        Play.fresh().setQuestState(3);
        assertTrue(Play.run("break").contains("Broke"));
        Play.player().m_7678_(20.5, 64, 20.5, 0, 0);
        Play.run("give hxhmod:chimera_portal", "use hxhmod:chimera_portal");
        String out = Play.run("break", "place");
        assertTrue(out.contains("The block stays") && out.contains("The block is not placed"), out);
        assertTrue(out.contains("[action bar] You cannot break blocks in the arena!"), out);
        // Four ticks after the death nothing has happened yet. The player is still in the arena
        // state, the rule is still on and the portal is kept.
        out = Play.run("die", "tick 4");
        assertFalse(out.contains("Defeated"), out);
        assertTrue(keepInventory());
        assertEquals(1, Play.player().m_150109_().m_18947_(ChimeraPortalItem.CHIMERA_PORTAL.get()));
        // On the fifth tick the defeat message shows and the player is back at x 20.5. The rule
        // returns to false, the quest stays at 3 and no boss is tracked any more.
        out = Play.run("tick");
        assertTrue(out.contains("[chat] Defeated... Train harder and try again."), out);
        assertEquals(20.5, Play.player().m_20185_());
        assertFalse(keepInventory());
        assertEquals(3, Play.nen().getQuestState());
        assertTrue(ChimeraArenaManager.activeBosses.isEmpty());
    }
}
