/*
 * Drives a fresh game through scripted commands and key presses to check that technique keys add
 * their status effects and drain Nen energy, and that they refuse or stop without a Nen type, an
 * active aura or energy.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.Test;

class TechniquesTest {
    /**
     * Reads the amplifier of an effect the entity must already have; if the effect is absent the
     * test fails.
     */
    static int amp(LivingEntity e, net.minecraft.world.effect.MobEffect effect) { return e.effects().get(effect).amplifier(); }

    @Test
    void tenRenHatsuGiveTheirEffectsAndDrainEnergy() {
        NenCapability nen = Play.fresh();
        nen.setTen(15);
        nen.setRen(10);
        nen.setHatsu(3);
        Play.run("/nentype Enhancer", "key b", "key z", "tick");
        var p = Play.player();
        assertEquals(3, amp(p, MobEffects.f_19606_));
        assertEquals(0, amp(p, MobEffects.f_19616_));
        // Expected energy falls 0.3 here, then 0.4 after key x, then 0.35 after key v, the tick
        // and the attack.
        assertEquals(99.7f, nen.getNenEnergy(), 1e-3);
        Play.run("key x", "tick");
        assertEquals("ren", Play.clientNen().getActiveTechnique());
        assertEquals(1, amp(p, MobEffects.f_19600_));
        assertEquals(1, amp(p, MobEffects.f_19596_));
        assertEquals(99.3f, nen.getNenEnergy(), 1e-3);
        Play.run("key v", "tick", "spawn minecraft:zombie", "attack minecraft:zombie");
        assertEquals(98.95f, nen.getNenEnergy(), 1e-3);
        // Takes the first entity that is not the player, so the world must hold only the player
        // and this one zombie.
        LivingEntity zombie = (LivingEntity) p.m_9236_().entities().stream().filter(e -> e != p).findFirst().orElseThrow();
        assertEquals(1, amp(zombie, MobEffects.f_19597_));
        assertEquals(46, zombie.effects().get(MobEffects.f_19597_).duration());
        assertTrue(zombie.effects().containsKey(MobEffects.f_19610_));
        Play.run("key v");
        assertEquals("none", nen.getActiveTechnique());
        assertTrue(nen.isAuraActive());
    }

    @Test
    void techniquesNeedTypeAndAuraAndStopWhenEnergyRunsOut() {
        NenCapability nen = Play.fresh();
        AuraTest.pressWithoutType("z");
        assertEquals("none", nen.getActiveTechnique());
        String out = Play.run("/nentype Enhancer", "key z");
        assertTrue(out.contains("[action bar] Activate your aura first!"), out);
        assertEquals("none", nen.getActiveTechnique());
        nen.setTen(5);
        // With 0.5 energy the first tick must leave some left and the second must run out.
        nen.setNenEnergy(0.5f);
        out = Play.run("key b", "key z", "tick");
        assertFalse(out.contains("depleted"), out);
        out = Play.run("tick");
        assertTrue(out.contains("[action bar] Nen energy depleted!"), out);
        assertFalse(nen.isAuraActive());
        assertEquals("none", nen.getActiveTechnique());
    }
}
