/*
 * Checks Zetsu on key c: it turns the aura off and drains energy first, then after more ticks
 * hides the player from mobs, which the test checks on a zombie after 30 ticks, and a mob's hit on
 * the player breaks it.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;

class ZetsuTest {
    static Zombie zombie() {
        Play.run("spawn minecraft:zombie");
        return (Zombie) Play.player().m_9236_().entities().stream().filter(e -> e instanceof Zombie).findFirst().orElseThrow();
    }

    @Test
    void zetsuDrainsThenHidesFromMobs() {
        NenCapability nen = Play.fresh();
        Play.run("/nentype Enhancer", "key b", "key c", "tick");
        assertFalse(nen.isAuraActive());
        assertTrue(Play.clientNen().isZetsuDraining());
        // One tick into the drain, energy has dropped to 98 and is compared exactly.
        assertEquals(98f, nen.getNenEnergy());
        String out = Play.run("tick 70");
        assertTrue(out.contains("[action bar] Zetsu active — you are hidden"), out);
        assertTrue(nen.isZetsuActive() && !nen.isZetsuDraining());
        Zombie zombie = zombie();
        zombie.m_6710_(Play.player());
        zombie.m_6703_(Play.player());
        Play.run("tick 30");
        assertNull(zombie.m_5448_());
        assertNull(zombie.getLastHurtByMob());
        Play.run("key c");
        assertFalse(nen.isZetsuActive() || nen.isZetsuDraining());
    }

    @Test
    void aHitBreaksZetsu() {
        NenCapability nen = Play.fresh();
        nen.setNenEnergy(1);
        Play.run("/nentype Enhancer", "key c", "tick 2");
        assertTrue(nen.isZetsuActive());
        Zombie zombie = zombie();
        var seen = new java.io.ByteArrayOutputStream();
        var old = System.out;
        // The action bar text is written to System.out during the damage call, so the stream is
        // swapped to capture it; the finally block restores it even if the assertion fails.
        System.setOut(new java.io.PrintStream(seen, true));
        try {
            assertTrue(Play.player().m_6469_(new DamageSource("mob", zombie, zombie), 2));
        } finally {
            System.setOut(old);
        }
        assertTrue(seen.toString().contains("[action bar] Zetsu broken!"), seen.toString());
        Play.run("tick");
        assertFalse(nen.isZetsuActive());
        assertFalse(Play.clientNen().isZetsuActive());
    }
}
