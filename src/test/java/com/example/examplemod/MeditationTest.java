/*
 * Checks meditation with the "f" key. It raises energy and applies an effect with amplifier 6
 * while it runs. It stops on a second "f", on a full bar with a message, or silently when the aura
 * turns on, and it needs a type with the aura off to start.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.effect.MobEffects;
import org.junit.jupiter.api.Test;

class MeditationTest {
    @Test
    void meditationSlowsRegeneratesAndEndsWhenFull() {
        NenCapability nen = Play.fresh();
        nen.setNenEnergy(10);
        // One tick of meditation takes energy from 10 to 12.
        Play.run("/nentype Enhancer", "key f", "tick");
        assertTrue(Play.clientNen().isMeditating());
        assertEquals(12f, nen.getNenEnergy());
        assertEquals(6, Play.player().effects().get(MobEffects.f_19597_).amplifier());
        Play.run("key f");
        assertFalse(nen.isMeditating());
        assertFalse(Play.player().effects().containsKey(MobEffects.f_19597_));
        nen.setNenEnergy(95);
        // From 95, two ticks are not enough to fill the bar. The third fills it, posts the
        // message, ends meditation and removes the effect.
        Play.run("key f", "tick 2");
        assertTrue(nen.isMeditating());
        String out = Play.run("tick");
        assertTrue(out.contains("[action bar] Nen fully restored!"), out);
        assertFalse(nen.isMeditating());
        assertFalse(Play.player().effects().containsKey(MobEffects.f_19597_));
    }

    @Test
    void meditationNeedsTypeAndAuraOffAndEndsWhenAuraTurnsOn() {
        NenCapability nen = Play.fresh();
        nen.setNenEnergy(10);
        // Without a type the key press is dropped. With the aura on, "f" is ignored. Only after
        // the aura is turned off does meditation start.
        AuraTest.pressWithoutType("f");
        assertFalse(nen.isMeditating());
        Play.run("/nentype Enhancer", "key b", "key f");
        assertFalse(nen.isMeditating());
        Play.run("key b", "key f", "tick");
        assertTrue(nen.isMeditating());
        // Turning the aura on ends meditation and removes the effect without the "restored"
        // message.
        assertFalse(Play.run("key b", "tick").contains("restored"));
        assertFalse(nen.isMeditating());
        assertFalse(Play.player().effects().containsKey(MobEffects.f_19597_));
    }
}
