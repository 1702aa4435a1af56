/*
 * Checks the G special ability for each Nen type. Enhancer: Jajanken charge and hit. Transmuter:
 * God Speed buffs, chained lightning and the shift-jump dash. Emitter: Nen Blast along the look
 * ray. Conjurer: Chain Bind. Manipulator: Mob Control. Specialist: rolls one of the five, boosted,
 * on a 12s cooldown. Each test starts from as, which resets the player and client effect state and
 * turns the aura on for the type. The asserts also show the order of checks: cooldown before aura,
 * aura before Hatsu.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class SpecialAbilityTest {
    /** A fresh player of the type with the aura on, no G press left over, no overdrive effect on the client. */
    static NenCapability as(String type) {
        Play.fresh();
        while (NenKeyBinding.SPECIAL_KEY.m_90859_());
        OverdriveEffectState.get().reset();
        Play.run("/nentype " + type, "key b");
        return Play.nen();
    }

    static Mob mob(String id) {
        // Returns the first entity whose type id matches. It throws when there is none and assumes
        // the match is a Mob.
        return (Mob) Play.player().m_9236_().entities().stream()
                .filter(e -> e.m_6095_().id().toString().equals(id)).findFirst().orElseThrow();
    }

    @Test
    void specialAbilityChecksThenJajanken() {
        NenCapability nen = as("Enhancer");
        // "b" turns off the aura that as turned on, so the first "g" is refused. With the aura
        // back on, "g" asks for Hatsu. After "v", "g" charges.
        String out = Play.run("key b", "key g", "key b", "key g", "key v", "key g");
        assertTrue(out.contains("[action bar] Activate aura first! (B)") && out.contains("[action bar] Activate Hatsu first! (V)"), out);
        assertTrue(out.contains("[action bar] ⚡ JAJANKEN CHARGED! Hit an enemy!") && out.contains("[title] ⚡ JAJANKEN ⚡"), out);
        assertTrue(nen.isOverdriveReady() && Play.clientNen().isOverdriveReady() && OverdriveEffectState.get().activationBurst);
        assertEquals(0, nen.getSpecialCooldown());
        // A "g" while charged cancels the charge, and no cooldown is started.
        assertTrue(Play.run("key g").contains("[action bar] Jajanken cancelled."));
        assertFalse(nen.isOverdriveReady());

        out = Play.run("key g", "spawn minecraft:zombie", "attack minecraft:zombie", "key g");
        // 1 from the hit, 6 bonus less the 1 already taken in the hurt cooldown
        assertTrue(out.contains("Hit minecraft:zombie, health 14.0") && out.contains("[action bar] JAJANKEN!"), out);
        // 280 ticks of cooldown are shown as 14s, at 20 ticks a second.
        assertTrue(out.contains("[action bar] Cooldown: 14s"), out);
        Mob zombie = mob("minecraft:zombie");
        // The hit gives the zombie a z velocity of 1.6 and an effect with amplifier 1, and the
        // client burst is placed at the zombie's z.
        assertEquals(1.6, zombie.m_20184_().f_82481_, 1e-6);
        assertEquals(1, zombie.effects().get(MobEffects.f_19597_).amplifier());
        assertEquals(40f, nen.getNenEnergy(), 1e-3);
        assertEquals(280, nen.getSpecialCooldown());
        assertFalse(nen.isOverdriveReady() || Play.clientNen().isOverdriveReady());
        assertTrue(OverdriveEffectState.get().attackBurst);
        assertEquals(zombie.m_20189_(), OverdriveEffectState.get().attackZ, 1e-6);
        nen.setOverdriveActive(true);
        nen.setOverdriveTimer(2);
        // With the aura off, the 2-tick overdrive timer still runs out and posts the fade message.
        assertTrue(Play.run("key b", "tick 2").contains("[action bar] Jajanken faded."), "runs out with the aura off");
        assertFalse(nen.isOverdriveActive());
    }

    @Test
    void cooldownGoesBeforeAuraAndRunsOutTickByTick() {
        as("Emitter");
        // With the aura on, Nen Blast misses and starts 280 ticks; then the aura goes off. After
        // 260 ticks, 20 are left and "g" shows 1s even though the aura is off. After 19 more, 1
        // tick is left and it shows 0s. After one more tick the cooldown is over and the aura
        // check fires. With the aura back on it misses again.
        String out = Play.run("key g", "key b", "tick 260", "key g", "tick 19", "key g", "tick", "key g", "key b", "key g");
        // (?s) lets the dots span lines, so the pattern checks that the messages come in this
        // order.
        assertTrue(out.matches("(?s).*missed.*Cooldown: 1s.*Cooldown: 0s.*Activate aura first!.*missed.*"), out);
    }

    @Test
    void godSpeedBuffsChainsLightningAndDashes() {
        NenCapability nen = as("Transmuter");
        // Mobs stand 3, 5, 7, 9 and 30 blocks out. God Speed sets a 400-tick cooldown and three
        // effects of 100 ticks each.
        String out = Play.run("key g", "spawn minecraft:zombie 3", "spawn minecraft:pig 5", "spawn minecraft:cow 7",
                "spawn minecraft:sheep 9", "spawn minecraft:chicken 30");
        assertTrue(out.contains("[action bar] GOD SPEED Activated!"), out);
        assertEquals(400, nen.getSpecialCooldown());
        Player p = Play.player();
        for (var effect : new net.minecraft.world.effect.MobEffect[] {MobEffects.f_19596_, MobEffects.f_19598_, MobEffects.f_19606_})
            assertEquals(100, p.effects().get(effect).duration());

        // Hitting the zombie chains lightning to the pig, cow and sheep, which lose health and get
        // an effect. The chicken at 30 is untouched. The chain is drawn as debug lines.
        out = Play.run("attack minecraft:zombie", "screen");
        for (String m : new String[] {"pig", "cow", "sheep"})
            assertTrue(mob("minecraft:" + m).m_21223_() < 20 && mob("minecraft:" + m).effects().containsKey(MobEffects.f_19597_), m);
        assertEquals(20f, mob("minecraft:chicken").m_21223_());
        assertTrue(out.contains("minecraft:position_color DEBUG_LINES"), out);

        Play.run("tick", "hold shift jump", "tick");
        // The dash moves z from 0.5 to 3.5. A second dash right away does nothing, and after 40
        // ticks the next dash reaches 6.5.
        assertEquals(3.5, p.m_20189_(), 1e-6);
        Play.run("tick", "hold shift jump", "tick");
        assertEquals(3.5, p.m_20189_(), 1e-6);
        Play.run("tick 40", "hold shift jump", "tick");
        assertEquals(6.5, p.m_20189_(), 1e-6);
        BlockPos wall = new BlockPos(0, 65, 8);
        p.m_9236_().m_7731_(wall, Blocks.f_50069_.m_49966_(), 3);
        // dash_cd is set to 0 so the next dash is not held back. With a block at z 8 in front, the
        // player stays at 6.5. The block is cleared afterwards.
        p.getPersistentData().m_128405_("dash_cd", 0);
        Play.run("tick", "hold shift jump", "tick");
        p.m_9236_().m_7731_(wall, Blocks.f_50016_.m_49966_(), 3);
        assertEquals(6.5, p.m_20189_(), 1e-6, "no dash through a wall");
        // Within 60 more ticks God Speed ends and the special flag is cleared.
        out = Play.run("tick 60");
        assertTrue(out.contains("[action bar] God Speed faded.") && !nen.isSpecialActive(), out);
    }

    @Test
    void nenBlastHitsFirstMobOnRayElseMissesAndChainBindSparesBosses() {
        NenCapability nen = as("Emitter");
        nen.setLevel(10);
        // Level 10 Nen Blast misses a zombie 35 blocks away and still starts the 280-tick
        // cooldown.
        String out = Play.run("spawn minecraft:zombie 35", "look minecraft:zombie", "key g");
        assertTrue(out.contains("[action bar] Nen Blast... missed."), out);
        assertEquals(280, nen.getSpecialCooldown());
        nen.setSpecialCooldown(0);
        // With a cow at 8 and a pig at 16 along the ray, only the cow, the first mob hit, takes
        // the 18 damage (20 − 18 = 2). The pig keeps 20.
        out = Play.run("spawn minecraft:pig 16", "spawn minecraft:cow 8", "key g");
        assertTrue(out.contains("[action bar] NEN BLAST! Damage: 18"), out);
        assertEquals(2f, mob("minecraft:cow").m_21223_(), 1e-4);
        assertEquals(20f, mob("minecraft:pig").m_21223_());

        nen = as("Conjurer");
        Play.run("spawn minecraft:zombie 3", "spawn minecraft:wither 5", "spawn minecraft:pig 15");
        Mob zombie = mob("minecraft:zombie");
        // The zombie is given the player as target with m_6710_. Chain Bind binds only the zombie,
        // sets amplifier 10 on one effect and a 100-tick (5s) duration on another, and clears that
        // target. The wither and the pig get no effects.
        zombie.m_6710_(Play.player());
        assertTrue(Play.run("key g").contains("[action bar] CHAIN BIND! Bound 1 for 5s!"));
        assertEquals(10, zombie.effects().get(MobEffects.f_19597_).amplifier());
        assertEquals(100, zombie.effects().get(MobEffects.f_19613_).duration());
        assertNull(zombie.m_5448_());
        assertTrue(mob("minecraft:wither").effects().isEmpty() && mob("minecraft:pig").effects().isEmpty());
        assertEquals(280, nen.getSpecialCooldown());
    }

    @Test
    void mobControlTakesMobsUpTo80HpAndReleasesThemAfter15s() {
        NenCapability nen = as("Manipulator");
        // Looking at Kite gives "No valid target!" and starts no cooldown.
        assertTrue(Play.run("spawn hxhmod:wing 4", "look hxhmod:wing", "key g").contains("[action bar] No valid target!"));
        assertEquals(0, nen.getSpecialCooldown());
        // A zombie 10 away is taken for 15s, with Kite still closer at 4.
        assertTrue(Play.run("spawn minecraft:zombie 10", "key g").contains("[action bar] CONTROLLED! Zombie for 15s!"));
        assertEquals(280, nen.getSpecialCooldown());
        Play.run("spawn minecraft:slime 14", "tick 10");
        Mob zombie = mob("minecraft:zombie");
        // After 10 ticks, m_21573_().target() is the player, m_5448_ is the slime rather than
        // Kite, and the zombie carries the effect checked here.
        assertEquals(Play.player(), zombie.m_21573_().target());
        assertEquals(mob("minecraft:slime"), zombie.m_5448_(), "a hostile, not Kite nearer by");
        assertTrue(zombie.effects().containsKey(MobEffects.f_19619_));
        // Control began 10 ticks before, so 10 + 280 = 290 ticks is not yet 15s. Ten more reach
        // 300 ticks, and control ends with its "nen_" tags and effect removed.
        assertFalse(Play.run("tick 280").contains("Control expired"));
        assertTrue(Play.run("tick 10").contains("[action bar] Control expired: Zombie"));
        assertTrue(zombie.m_19880_().stream().noneMatch(t -> t.startsWith("nen_")));
        assertFalse(zombie.effects().containsKey(MobEffects.f_19619_));
    }

    @Test
    void specialistNeedsHatsuAndRollsEachAbilityBoostedOn12sCooldown() {
        // The boosted message for each rolled ability. Chain Bind lasts 7s rather than 5s, and Mob
        // Control 20s rather than 15s.
        Map<String, String> boosted = Map.of("Jajanken", "JAJANKEN ROCK!", "God Speed", "GOD SPEED Activated!",
                "Nen Blast", "Damage: 16", "Chain Bind", "Bound 1 for 7s!", "Mob Control", "Zombie for 20s!");
        Set<String> seen = new HashSet<>();
        // The ability is random, so up to 60 fresh rounds are played until all five have shown up.
        // The final assert fails if any never came up.
        for (int i = 0; i < 60 && seen.size() < 5; i++) {
            as("Specialist");
            // The first "g" comes before Hatsu is on and must be refused. After "v", "g" rolls the
            // ability at a zombie 5 away, and the attack triggers Jajanken if that was rolled.
            String out = Play.run("key g", "key v", "spawn minecraft:zombie 5", "look minecraft:zombie", "key g", "attack minecraft:zombie");
            assertTrue(out.contains("[action bar] Activate Hatsu first! (V)"), out);
            Matcher m = Pattern.compile("CHAOS ABILITY: (.+)!").matcher(out);
            assertTrue(m.find(), out);
            seen.add(m.group(1));
            assertTrue(out.contains(boosted.get(m.group(1))), out);
            // Every roll sets 240 ticks (12s) of cooldown, and God Speed sets a special timer of
            // 160.
            assertEquals(240, Play.nen().getSpecialCooldown());
            if (m.group(1).equals("God Speed")) assertEquals(160, Play.nen().getSpecialTimer());
        }
        assertEquals(5, seen.size(), seen.toString());
    }
}
