/*
 * Runs a player's special Nen ability on the server when an empty request packet arrives. handle
 * queues the work onto the server thread and fetches the sender's NenCapability. executeAbility
 * checks cooldown, aura, Nen type and, for Enhancer and Specialist, the "hatsu" technique, then
 * dispatches by type to one ability method and syncs the capability with NenSyncPacket. Each
 * ability writes flags, timers and cooldowns in server ticks on that shared capability. Jajanken
 * only arms overdriveReady: its damage, cost and cooldown come later from onOverdriveFirstHit,
 * while onGodSpeedHit adds chain lightning to hits during an active Transmuter special.
 */
package com.example.examplemod;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import org.joml.Vector3f;

public class SpecialAbilityPacket {

    // ── Cooldown constants (server ticks) ────────────────────────────
    static final int CD_14S  = 280;  // 14s
    /**
     * Used for every boosted ability (the Specialist path) and for a Specialist's Jajanken hit, so
     * boosted cooldowns are always 240 ticks.
     */
    static final int CD_12S = 240;  // 12s
    /**
     * Only unboosted God Speed uses this; boosted God Speed drops to CD_12S.
     */
    static final int CD_GOD_SPEED = 400; // 20s

    public SpecialAbilityPacket() {}
    /**
     * The packet carries no payload: this constructor reads nothing and toBytes writes nothing, so
     * arrival alone triggers the ability.
     */
    public SpecialAbilityPacket(FriendlyByteBuf buf) {}
    public void toBytes(FriendlyByteBuf buf) {}

    /**
     * Marks the packet handled and returns true at once; the ability itself runs later, when the
     * server thread drains the queued task.
     */
    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // Without a sending player there is no one to act on, so the request is dropped.
            if (player == null) return;
            // Only a ServerLevel can spawn the particles and sounds the abilities use; any other
            // level ends the request silently.
            if (!(player.m_9236_() instanceof ServerLevel level)) return;

            // A player without the Nen capability gets no ability and no message.
            player.getCapability(NenProvider.NEN_CAP).ifPresent(cap -> {
                try {
                    executeAbility(player, cap, level);
                } catch (Exception e) {
                    // Any exception from an ability is printed and swallowed, so it never escapes
                    // the queued task; the final NenSyncPacket is then skipped for that request.
                    e.printStackTrace();
                }
            });
        });
        ctx.setPacketHandled(true);
        return true;
    }

    private static void executeAbility(ServerPlayer player,
                                       NenCapability nen,
                                       ServerLevel level) {
        // Cooldown is in ticks and shown as whole seconds by integer division, e.g. 279 ticks
        // shows "13s" and 19 ticks shows "0s" while still blocking.
        if (nen.getSpecialCooldown() > 0) {
            player.m_5661_(
                Component.m_237113_("§cCooldown: " + (nen.getSpecialCooldown()/20) + "s"), true);
            return;
        }
        // The aura check comes before any type check, so a player without a type still sees this
        // message when the aura is off.
        if (!nen.isAuraActive()) {
            player.m_5661_(
                Component.m_237113_("§cActivate aura first! (B)"), true);
            return;
        }
        // Missing or empty Nen type returns without a message or sync.
        if (!nen.hasNenType()) return;

        String nenType = nen.getNenType();
        if (nenType == null || nenType.isEmpty()) return;

        // Enhancers and Specialists need Hatsu active; other types can always use their ability
        if ("Enhancer".equals(nenType) || "Specialist".equals(nenType)) {
            // Exact, case-sensitive match against the lowercase string "hatsu".
            if (!"hatsu".equals(nen.getActiveTechnique())) {
                player.m_5661_(
                    Component.m_237113_("§6Activate §eHatsu §6first! (V)"), true);
                return;
            }
        }

        // Direct calls pass boosted=false; only useSpecialist calls them with true. Transmuter
        // maps to useGodSpeed. An unknown type matches nothing but still reaches the sync below.
        switch (nenType) {
            case "Enhancer":     useEnhancer(player, nen, level, false);    break;
            case "Transmuter":   useGodSpeed(player, nen, level, false);    break;
            case "Emitter":      useEmitter(player, nen, level, false);     break;
            case "Conjurer":     useConjurer(player, nen, level, false);    break;
            case "Manipulator":  useManipulator(player, nen, level, false); break;
            case "Specialist":   useSpecialist(player, nen, level);         break;
            default: break;
        }

        // Sent after every dispatched ability, including ones that bailed out early (Manipulator
        // with no target) and the Jajanken cancel path, which has already synced once itself.
        NenSyncPacket.sendToPlayer(player);
    }

    // ════════════════════════════════════════════════════════════════
    // ENHANCER — Jajanken (overdriveReady, cooldown starts after first hit)
    // ════════════════════════════════════════════════════════════════
    static void useEnhancer(ServerPlayer player, NenCapability nen,
                            ServerLevel level, boolean boosted) {

        // Toggle — if already charging, cancel it
        if (nen.isOverdriveReady()) {
            // Cancelling only clears the ready flag; no cooldown or energy is charged, so pressing
            // again re-arms right away.
            nen.setOverdriveReady(false);
            player.m_5661_(Component.m_237113_("§8Jajanken cancelled."), true);
            // The early return skips executeAbility's sync step being the only one, so this sync
            // makes the cancel visible immediately.
            NenSyncPacket.sendToPlayer(player);
            return;
        }

        // Charge without cooldown — cooldown starts only after first hit
        nen.setOverdriveReady(true);
        // The armed state is overdriveReady alone; overdriveActive stays false until and after the
        // hit.
        nen.setOverdriveActive(false);

        // ── Charge-up sound ──────────────────────────────────────────
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
            SoundEvents.f_11887_, SoundSource.PLAYERS, 0.9f, 0.3f);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
            SoundEvents.f_11736_, SoundSource.PLAYERS, 0.5f, 1.8f);

        // ── Energy gathering rings around player ─────────────────────
        for (int i = 0; i < 24; i++) {
            // 24 points evenly spaced 15 degrees apart on a ring of radius 1.5–2.0; velocity is
            // the negated radial direction at 0.15, so the dust drifts inward toward the player
            // while rising.
            double angle = (i / 24.0) * Math.PI * 2;
            double r = 1.5 + Math.random() * 0.5;
            double vx = -Math.cos(angle) * 0.15;
            double vz = -Math.sin(angle) * 0.15;
            double vy = 0.05 + Math.random() * 0.08;
            level.m_8767_(
                new DustParticleOptions(new Vector3f(1f, 0.9f, 0.1f), 1.4f),
                player.m_20185_() + Math.cos(angle) * r,
                player.m_20186_() + 0.8 + Math.random() * 0.8,
                player.m_20189_() + Math.sin(angle) * r,
                1, vx, vy, vz, 0);
        }

        // ── Center energy column ─────────────────────────────────────
        for (int i = 0; i < 12; i++) {
            // Random angle and radius 0.3–0.7 keep this column tight around the player, with a
            // fixed upward drift of 0.04.
            double angle = Math.random() * Math.PI * 2;
            double r = 0.3 + Math.random() * 0.4;
            level.m_8767_(
                new DustParticleOptions(new Vector3f(1f, 1f, 0.4f), 1.8f),
                player.m_20185_() + Math.cos(angle) * r,
                player.m_20186_() + 0.5 + Math.random() * 1.2,
                player.m_20189_() + Math.sin(angle) * r,
                1, 0, 0.04, 0, 0);
        }

        player.m_5661_(
            Component.m_237113_("§6§l⚡ JAJANKEN CHARGED! §eHit an enemy!"), true);
        // Title, subtitle and timing packets go through this player's own connection, so only the
        // charging player sees the title.
        player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(
            Component.m_237113_("§6§l⚡ JAJANKEN ⚡")));
        player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(
            Component.m_237113_("§eHit an enemy to release!")));
        // Title timing in ticks: 3 to fade in, 25 to stay, 8 to fade out.
        player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(3, 25, 8));

        // ── Notify nearby clients of the charged state ──
        OverdriveAttackPacket.sendActivationToNearby(
            level, player.m_20185_(), player.m_20186_() + 0.9, player.m_20189_(),
            boosted, 32.0);
    }

    // Releases the charged Jajanken on the first hit while overdriveReady=true
    public static void onOverdriveFirstHit(ServerPlayer attacker,
                                           Entity victim,
                                           NenCapability nen,
                                           ServerLevel level) {
        // Boost is derived from the stored Nen type, not from the flag useEnhancer received, so a
        // Specialist's Jajanken hit always uses the stronger numbers.
        boolean boosted = "Specialist".equals(nen.getNenType());
        // Cooldown is set here rather than when charging: 240 ticks for a Specialist, 280
        // otherwise.
        int cd = boosted ? CD_12S : CD_14S;

        // Consume charge
        nen.setOverdriveReady(false);
        nen.setOverdriveActive(false);
        nen.setOverdriveTimer(0);
        nen.setSpecialActive(false);
        nen.setSpecialTimer(0);
        // All overdrive and special state is cleared first, so a second hit finds overdriveReady
        // false and does not trigger again.
        nen.setSpecialCooldown(cd); // cooldown starts here, on hit

        // Drain a fixed share of max Nen energy
        float nenCost = nen.getMaxNenEnergy() * (boosted ? 0.70f : 0.60f);
        // Cost is a share of max energy, not current, e.g. max 100, boosted: cost 70; with 50 left
        // the result clamps to 0.
        float newEnergy = Math.max(0, nen.getNenEnergy() - nenCost);
        nen.setNenEnergy(newEnergy);
        // Reaching exactly 0 also counts as depleted, turning the aura off and resetting the
        // technique to "none".
        if (newEnergy <= 0) {
            nen.setAuraActive(false);
            nen.setActiveTechnique("none");
            attacker.m_5661_(Component.m_237113_("§cNen depleted!"), true);
        }

        // Apply bonus damage + heavy knockback
        float bonusDmg = boosted ? 8f : 6f;
        // Deals a flat 6 (8 when boosted) with a damage source built from the attacker.
        victim.m_6469_(attacker.m_269291_().m_269075_(attacker), bonusDmg);
        Vec3 lookDir = attacker.m_20154_();
        double kbStrength = boosted ? 2.2 : 1.6;
        // Knockback uses only the horizontal parts of the attacker's look vector, scaled by 1.6 or
        // 2.2, with a fixed 0.45 upward push whatever the pitch.
        victim.m_5997_(lookDir.f_82479_ * kbStrength, 0.45, lookDir.f_82481_ * kbStrength);

        // Slow effect
        if (victim instanceof LivingEntity living) {
            // Non-living entities get the damage and knockback but no effect; living ones get 30
            // ticks at amplifier 1.
            living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 1, false, true));
        }

        // ── Server-side impact burst at mob ──────────────────────────
        spawnMobHitBurst(level, victim, boosted);

        // ── Enhanced sounds ──────────────────────────────────────────
        double mx = victim.m_20185_(), my = victim.m_20186_() + victim.m_20206_() * 0.7, mz = victim.m_20189_();
        // Sounds play at 70% of the victim's height, the same point used as the broadcast center.
        level.m_6263_(null, mx, my, mz,
            SoundEvents.f_12089_, SoundSource.PLAYERS, 0.7f, 1.5f);
        level.m_6263_(null, mx, my, mz,
            SoundEvents.f_11913_, SoundSource.PLAYERS, 0.4f, 1.8f);

        // ── Broadcast burst to all nearby clients centered on mob ────
        OverdriveAttackPacket.sendAttackToNearby(level, mx, my, mz, boosted, 40.0);

        // Message text depends on the same Specialist-derived boost as the damage.
        attacker.m_5661_(
            Component.m_237113_(boosted ? "§6§lJAJANKEN ROCK!" : "§6§lJAJANKEN!"), true);
    }

    // ── Server-side particle burst at mob hit position ────────────────
    private static void spawnMobHitBurst(ServerLevel level, Entity victim, boolean boosted) {
        // Scale multiplies particle sizes, outward speeds and spike length by 1.4 when boosted.
        float scale = boosted ? 1.4f : 1.0f;
        double bbH = victim.m_20206_();
        // Two anchors: the ring sits at 60% of the victim's height, the sphere, spikes and flash
        // at 85%.
        double cx  = victim.m_20185_(), cy = victim.m_20186_() + bbH * 0.6, cz = victim.m_20189_();
        double hx  = victim.m_20185_(), hy = victim.m_20186_() + bbH * 0.85, hz = victim.m_20189_();
        // All burst radii derive from this, so larger mobs get wider bursts.
        double bodyR = victim.m_20205_() * 0.7;

        // 1. Ring burst — horizontal energy ring at torso level
        int ringPts = boosted ? 20 : 14;
        // Ring points are evenly spaced, e.g. 14 points are about 25.7 degrees apart; 20 when
        // boosted.
        for (int i = 0; i < ringPts; i++) {
            double angle = (double) i / ringPts * Math.PI * 2;
            double r = bodyR * (0.8 + Math.random() * 0.4);
            double vx = Math.cos(angle) * (0.25 + Math.random() * 0.2) * scale;
            double vz = Math.sin(angle) * (0.25 + Math.random() * 0.2) * scale;
            // Vertical speed ranges from -0.045 to 0.105, biased upward.
            double vy = (Math.random() - 0.3) * 0.15;
            Vector3f col = Math.random() < 0.5
                ? new Vector3f(1f, 0.95f, 0.2f)
                : new Vector3f(1f, 0.6f, 0f);
            // Particles start at only 30% of the ring radius and get their spread from the outward
            // velocity.
            level.m_8767_(
                new DustParticleOptions(col, 1.3f * scale),
                cx + Math.cos(angle) * r * 0.3,
                cy + (Math.random() - 0.5) * 0.25,
                cz + Math.sin(angle) * r * 0.3,
                1, vx, vy, vz, 0);
        }

        // 2. Spherical energy burst from impact center
        int sparks = boosted ? 32 : 22;
        for (int i = 0; i < sparks; i++) {
            double theta = Math.random() * Math.PI * 2;
            // Theta and phi are drawn independently, giving scattered points on an ellipsoid
            // shell.
            double phi   = Math.random() * Math.PI;
            double r     = bodyR * (0.5 + Math.random() * 0.7);
            double sx = hx + Math.sin(phi)*Math.cos(theta)*r;
            // The vertical offset is halved, flattening the sphere into a disc-like burst.
            double sy = hy + Math.cos(phi)*r*0.5;
            double sz = hz + Math.sin(phi)*Math.sin(theta)*r;

            double speed = (0.12 + Math.random() * 0.22) * scale;
            double vx = Math.sin(phi)*Math.cos(theta)*speed;
            // The extra 0.05 adds an upward drift on top of the outward speed.
            double vy = Math.cos(phi)*speed*0.5 + 0.05;
            double vz = Math.sin(phi)*Math.sin(theta)*speed;

            // Per-spark size 0.8–1.5 before the boost scale.
            float sz2 = 0.8f + (float)Math.random() * 0.7f;
            Vector3f col = Math.random() < 0.6
                ? new Vector3f(1f, 0.95f, 0.3f)
                : new Vector3f(1f, 0.55f, 0f);
            level.m_8767_(
                new DustParticleOptions(col, sz2 * scale),
                sx, sy, sz, 1, vx, vy, vz, 0);
        }

        // 3. Directional speed lines — flying outward from impact
        int spikes = 6;
        for (int s = 0; s < spikes; s++) {
            double spikeAngle = (double) s / spikes * Math.PI * 2;
            // Spike length e.g. bodyR 0.42 unboosted gives 0.588; 5 particles per spike, 30 in
            // total.
            double spikeLen = bodyR * 1.4 * scale;
            // Spawn line of particles along spike direction
            for (int p = 0; p < 5; p++) {
                // t covers 0, 0.2, 0.4, 0.6 and 0.8 of the length, so the last particle stops
                // short of the tip.
                double t = (p / 5.0) * spikeLen;
                // Size tapers from 1.2 to 0.24 unboosted at p=4, which the Math.max below raises
                // to 0.4.
                float pSize = (float)(1.2 * (1.0 - p / 5.0) * scale);
                level.m_8767_(
                    new DustParticleOptions(new Vector3f(1f, 0.96f, 0.25f),
                        Math.max(0.4f, pSize)),
                    hx + Math.cos(spikeAngle) * t,
                    hy + (Math.random()-0.5)*0.1,
                    hz + Math.sin(spikeAngle) * t,
                    1,
                    Math.cos(spikeAngle)*0.2*scale,
                    (Math.random()-0.5)*0.03,
                    Math.sin(spikeAngle)*0.2*scale,
                    0);
            }
        }

        // 4. Central starburst flash
        for (int i = 0; i < 12; i++) {
            // The flash stays within 40% of bodyR around the head anchor, with small random drift.
            double r = Math.random() * bodyR * 0.4;
            double theta = Math.random() * Math.PI * 2;
            double phi = Math.random() * Math.PI;
            level.m_8767_(
                new DustParticleOptions(new Vector3f(1f, 0.98f, 0.6f), 1.8f * scale),
                hx + Math.sin(phi)*Math.cos(theta)*r,
                hy + Math.cos(phi)*r*0.5,
                hz + Math.sin(phi)*Math.sin(theta)*r,
                1,
                (Math.random()-0.5)*0.08,
                Math.random()*0.06,
                (Math.random()-0.5)*0.08,
                0);
        }
    }

    // No-op — overdrive is one-shot, not timed multi-hit
    public static void onOverdriveHit(ServerPlayer attacker,
                                      Entity victim,
                                      NenCapability nen,
                                      ServerLevel level) {
    }

    // ════════════════════════════════════════════════════════════════
    // TRANSMUTER — GodSpeed
    // ════════════════════════════════════════════════════════════════
    static void useGodSpeed(ServerPlayer player, NenCapability nen,
                            ServerLevel level, boolean boosted) {
        // Duration in seconds; every timer and effect below converts it to ticks, e.g. 5 s gives
        // 100 ticks.
        int dur = boosted ? 8 : 5;
        // Unboosted God Speed has the longest cooldown in this class, 400 ticks.
        int cd  = boosted ? CD_12S : CD_GOD_SPEED;

        // specialActive is what onGodSpeedHit checks, so chain lightning works only while this
        // timer runs.
        nen.setSpecialActive(true);
        nen.setSpecialTimer(dur * 20);
        nen.setSpecialCooldown(cd);

        // Each effect uses the five-argument constructor: duration in ticks, amplifier (3 for the
        // first two, 0 for the third), not ambient, visible.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur * 20, 3, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, dur * 20, 3, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, dur * 20, 0, false, true));

        // ── Activation sound ─────────────────────────────────────────
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
            SoundEvents.f_12090_, SoundSource.PLAYERS, 0.5f, 1.8f);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
            SoundEvents.f_11736_, SoundSource.PLAYERS, 0.6f, 2.0f);

        // ── Burst of particles on activation ─────────────────────────
        for (int i = 0; i < 36; i++) {
            // 36 points 10 degrees apart, spawned close in at up to 40% of a 0.4–1.0 radius and
            // thrown outward at 0.3–0.7.
            double angle = (i / 36.0) * Math.PI * 2;
            double r = 0.4 + Math.random() * 0.6;
            double vx = Math.cos(angle) * (0.3 + Math.random() * 0.4);
            double vz = Math.sin(angle) * (0.3 + Math.random() * 0.4);
            double vy = 0.1 + Math.random() * 0.3;
            Vector3f col = Math.random() < 0.5
                    ? new Vector3f(0.55f, 0.88f, 1.0f)
                    : new Vector3f(1.0f, 1.0f, 1.0f);
            level.m_8767_(
                new DustParticleOptions(col, 1.5f),
                player.m_20185_() + Math.cos(angle) * r * 0.4,
                player.m_20186_() + 0.9 + Math.random() * 0.8,
                player.m_20189_() + Math.sin(angle) * r * 0.4,
                1, vx, vy, vz, 0);
        }

        player.m_5661_(Component.m_237113_("§b§lGOD SPEED §fActivated!"), true);
        player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(
                Component.m_237113_("§b§l⚡ GOD SPEED ⚡")));
        player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(
                Component.m_237113_("§fElectricity flows through you!")));
        // Title timing in ticks: 5 fade in, 30 stay, 10 fade out.
        player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(5, 30, 10));
    }

    /**
     * Sets the same special flag and timer as God Speed, but applies no effects and uses 7 s
     * boosted, 5 s otherwise, with a 12 s or 14 s cooldown.
     */
    static void useTransmuter(ServerPlayer player, NenCapability nen,
                              ServerLevel level, boolean boosted) {
        int dur = boosted ? 7 : 5;
        nen.setSpecialActive(true);
        nen.setSpecialTimer(dur * 20);
        nen.setSpecialCooldown(boosted ? CD_12S : CD_14S);
        for (int i = 0; i < 30; i++) {
            // Sparks have zero velocity and zero speed, so they hang in a 1.2-wide, 2-high box
            // around the player.
            level.m_8767_(
                new DustParticleOptions(new Vector3f(1f, 1f, 0.1f), 1.0f),
                player.m_20185_() + (Math.random()-0.5)*1.2,
                player.m_20186_() + Math.random()*2.0,
                player.m_20189_() + (Math.random()-0.5)*1.2,
                1, 0, 0, 0, 0);
        }
        player.m_5661_(
            Component.m_237113_("§e§lLIGHTNING BODY! §fFor " + dur + "s!"), true);
    }

    // Chains lightning from the hit target while a Transmuter's God Speed is active
    public static void onGodSpeedHit(ServerPlayer attacker, LivingEntity victim,
                                     NenCapability nen, ServerLevel level) {
        // Both checks are needed: a Specialist who rolled God Speed has the special active but
        // type "Specialist", so no chain runs.
        if (!nen.isSpecialActive()) return;
        if (!"Transmuter".equals(nen.getNenType())) return;

        // Up to 3 jumps; damage falls by 0.6 each time: 3.0, 1.8, then 1.08.
        int maxChain = 3;
        float chainDmg = 3.0f;

        LivingEntity lastHit = victim;
        // Tracks struck mobs so the chain cannot bounce back and forth between two neighbours.
        java.util.Set<Entity> struck = new java.util.HashSet<>(); // each mob is struck once per chain

        for (int chain = 0; chain < maxChain; chain++) {
            // Find nearest other mob within 6 blocks of lastHit
            LivingEntity next = null;
            // A candidate must be strictly closer than 6 blocks; the search box below can contain
            // mobs farther out, and this trims them.
            double bestDist = 6.0;
            final Entity finalLast = lastHit;
            // Only Mob instances are searched, so players are never chained. The filter drops the
            // current link, the first victim, mobs already struck, mobs that pass
            // m_7306_(attacker) and mobs failing m_6084_().
            List<Mob> nearby = level.m_6443_(Mob.class,
                finalLast.m_20191_().m_82400_(6.0),
                m -> m != finalLast
                  && m != victim            // skip original target
                  && !struck.contains(m)
                  && !m.m_7306_(attacker)
                  && m.m_6084_());

            for (Mob m : nearby) {
                // Nearest wins; on equal distance the first in list order is kept, since the test
                // is strict.
                double d = finalLast.m_20270_(m);
                if (d < bestDist) { bestDist = d; next = m; }
            }
            // No candidate in range ends the chain early, skipping the remaining damage drops.
            if (next == null) break;
            struck.add(next);

            // Apply bolt damage (no knockback — lightning doesn't push)
            next.m_6469_(attacker.m_269291_().m_269075_(attacker), chainDmg);
            // Each chained mob also gets a 10-tick effect at amplifier 2.
            next.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 2, false, true));

            // ── Jagged lightning arc between hit points ───────────────
            spawnLightningArc(level, lastHit, next);

            // ── Send arc effect to players within 64 blocks ───────────
            double sx = lastHit.m_20185_(), sy = lastHit.m_20186_() + 1.0, sz = lastHit.m_20189_();
            // One LightningArcPacket per link for every player within a 64-block box around the
            // link's start, carrying only the new target's position raised by 0.5.
            for (ServerPlayer sp : level.m_45976_(ServerPlayer.class,
                    lastHit.m_20191_().m_82400_(64.0))) {
                ModPackets.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
                    new LightningArcPacket(
                        next.m_20185_(),
                        next.m_20186_() + 0.5,
                        next.m_20189_()
                    )
                );
            }

            // The next search centers on the mob just struck, so the chain can travel up to about
            // 18 blocks.
            lastHit = next;
            chainDmg *= 0.6f; // diminish each chain
        }

        // Mark the original target too
        victim.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 1, false, true));
        // Bolt sound
        level.m_6263_(null, victim.m_20185_(), victim.m_20186_(), victim.m_20189_(),
            SoundEvents.f_12089_, SoundSource.PLAYERS, 0.4f, 1.8f);
    }

    // Draws a jagged lightning arc — PERF: 4 particles per block of distance
    private static void spawnLightningArc(ServerLevel level, LivingEntity from, LivingEntity to) {
        // Both ends sit at 70% of each entity's height.
        Vec3 start = new Vec3(from.m_20185_(), from.m_20186_() + from.m_20206_() * 0.7, from.m_20189_());
        Vec3 end   = new Vec3(to.m_20185_(),   to.m_20186_()   + to.m_20206_()   * 0.7, to.m_20189_());
        Vec3 dir   = end.m_82546_(start).m_82541_();
        double dist = start.m_82554_(end);
        // 4 points per block, truncated, e.g. 5.3 blocks gives 21 points; under 0.25 blocks gives
        // 0 and nothing is drawn.
        int steps  = (int) (dist * 4); // 4 segments per block

        Vec3 prev = start;
        for (int i = 1; i <= steps; i++) {
            // t runs from 1/steps to 1, so the first point lies one step past the start and the
            // last lands on the end before jitter.
            double t = (double) i / steps;
            // Random jitter around the arc
            double jx = (Math.random()-0.5) * 0.25;
            double jy = (Math.random()-0.5) * 0.18;
            double jz = (Math.random()-0.5) * 0.25;
            // Jitter is smaller vertically (±0.09) than horizontally (±0.125).
            Vec3 point = start.m_82549_(dir.m_82490_(dist * t)).m_82520_(jx, jy, jz);

            Vector3f col = Math.random() < 0.6
                ? new Vector3f(0.6f, 0.9f, 1.0f)
                : new Vector3f(1f, 1f, 1f);
            // Velocity is 5% of the gap back to the previous point, so each particle drifts toward
            // the point before it.
            level.m_8767_(
                new DustParticleOptions(col, 0.8f),
                point.f_82479_, point.f_82480_, point.f_82481_,
                1,
                (prev.f_82479_ - point.f_82479_) * 0.05,
                (prev.f_82480_ - point.f_82480_) * 0.05,
                (prev.f_82481_ - point.f_82481_) * 0.05,
                0);
            // Prev keeps the jittered point, so velocities follow the actual drawn zigzag.
            prev = point;
        }
    }

    // ════════════════════════════════════════════════════════════════
    // EMITTER — Nen Beam
    // ════════════════════════════════════════════════════════════════
    static void useEmitter(ServerPlayer player, NenCapability nen,
                           ServerLevel level, boolean boosted) {
        int cd = boosted ? CD_12S : CD_14S;
        // Base damage before the level bonus added on a hit.
        float dmgBase = boosted ? 16.0f : 14.0f;
        Vec3 eye  = player.m_146892_();
        Vec3 look = player.m_20154_();
        // Fixed 30-block segment from the eye along the look direction, used for the hit test.
        Vec3 end  = eye.m_82549_(look.m_82490_(30.0));

        for (int i = 0; i < 30; i++) {
            // 30 particles at 1-block spacing from the eye out to 29 blocks.
            Vec3 p = eye.m_82549_(look.m_82490_((i/30.0)*30.0));
            level.m_8767_(
                new DustParticleOptions(new Vector3f(0.7f, 0.1f, 1f), 1.0f),
                p.f_82479_, p.f_82480_, p.f_82481_, 1, 0,0,0,0);
        }

        Entity hit = null; double closest = 30;
        // Candidates come from the player's box stretched 30 blocks along the look and inflated by
        // 2, excluding the player.
        for (Entity e : level.m_45933_(player,
                player.m_20191_().m_82369_(look.m_82490_(30)).m_82400_(2.0))) {
            if (!(e instanceof Mob)) continue;
            // Each Mob's box is inflated by 0.3 and clipped against the segment; the Optional
            // holds the entry point when the segment crosses it.
            Optional<Vec3> res = e.m_20191_().m_82400_(0.3).m_82371_(eye, end);
            if (res.isPresent()) {
                double d = eye.m_82554_(res.get());
                // The closest entry point along the beam wins, so only one mob is hit.
                if (d < closest) { closest = d; hit = e; }
            }
        }
        if (hit != null) {
            // Level adds 0.4 per point, e.g. level 10 unboosted gives 14 + 4 = 18, shown truncated
            // to an int.
            float dmg = dmgBase + nen.getLevel() * 0.4f;
            hit.m_6469_(player.m_269291_().m_269075_(player), dmg);
            // Horizontal push of 1.5 along the look, with a fixed 0.3 lift.
            hit.m_5997_(look.f_82479_*1.5, 0.3, look.f_82481_*1.5);
            player.m_5661_(
                Component.m_237113_("§5§lNEN BLAST! §fDamage: §d" + (int)dmg), true);
        } else {
            player.m_5661_(Component.m_237113_("§5Nen Blast... §7missed."), true);
        }
        // The cooldown applies on a miss as well.
        nen.setSpecialCooldown(cd);
    }

    // ════════════════════════════════════════════════════════════════
    // CONJURER — Chain Bind
    // ════════════════════════════════════════════════════════════════
    static void useConjurer(ServerPlayer player, NenCapability nen,
                            ServerLevel level, boolean boosted) {
        // Seconds, converted to ticks for both effects, e.g. 5 s gives 100 ticks.
        int dur = boosted ? 7 : 5;
        int count = 0;
        // Bosses are not affected
        for (Mob mob : level.m_6443_(Mob.class,
                player.m_20191_().m_82400_(10.0),
                m -> !(m instanceof EnderDragon) && !(m instanceof WitherBoss))) {
            // Mobs failing m_6084_() are neither affected nor counted.
            if (!mob.m_6084_()) continue;
            // Amplifier 10 for the first effect and 2 for the second, both lasting the full bind.
            mob.m_7292_(new MobEffectInstance(
                MobEffects.f_19597_, dur*20, 10, false, true));
            mob.m_7292_(new MobEffectInstance(
                MobEffects.f_19613_, dur*20, 2, false, true));
            mob.m_6710_(null);
            count++;
        }
        // The cooldown is set even when nothing was bound, e.g. count 0 still costs 280 ticks
        // unboosted.
        nen.setSpecialCooldown(boosted ? CD_12S : CD_14S);
        player.m_5661_(Component.m_237113_(
            count > 0 ? "§6§lCHAIN BIND! §fBound §e" + count + " §ffor " + dur + "s!" :
                        "§7No enemies nearby."), true);
    }

    // ════════════════════════════════════════════════════════════════
    // MANIPULATOR — Mob Control
    // ════════════════════════════════════════════════════════════════
    static void useManipulator(ServerPlayer player, NenCapability nen,
                               ServerLevel level, boolean boosted) {
        // Control lasts 15 s, or 20 s boosted, stored below as 300 or 400 ticks.
        int dur = boosted ? 20 : 15;
        Vec3 eye  = player.m_146892_();
        Vec3 look = player.m_20154_();
        Vec3 end  = eye.m_82549_(look.m_82490_(20.0));
        // Same ray-pick as the Emitter but 20 blocks long, with mob boxes inflated by 0.5 instead
        // of 0.3.
        Entity hit = null; double closest = 20;
        for (Entity e : level.m_45933_(player,
                player.m_20191_().m_82369_(look.m_82490_(20)).m_82400_(2.0))) {
            if (!(e instanceof Mob mob)) continue;
            if (e instanceof EnderDragon || e instanceof WitherBoss) continue;
            // A mob already tagged "nen_controlled" is skipped, so one mob cannot be taken twice.
            if (e.m_19880_().contains("nen_controlled")) continue;
            // Mobs whose m_21223_() is above 80 are not eligible.
            if (mob.m_21223_() > 80.0f) continue;
            Optional<Vec3> res = mob.m_20191_().m_82400_(0.5).m_82371_(eye, end);
            if (res.isPresent()) {
                double d = eye.m_82554_(res.get());
                if (d < closest) { closest = d; hit = e; }
            }
        }
        // No cooldown is set on this path, which lets useSpecialist detect the miss by a cooldown
        // still at 0.
        if (hit == null) {
            player.m_5661_(Component.m_237113_("§cNo valid target!"), true);
            return;
        }
        Mob mob = (Mob) hit;
        // Tags the mob with the control marker and an owner tag built from the player's m_20149_()
        // string.
        mob.m_20049_("nen_controlled");
        mob.m_20049_("nen_owner_" + player.m_20149_());
        // The counter starts at 0 and the limit is stored in ticks in the mob's persistent data,
        // beside the tags.
        mob.getPersistentData().m_128405_("nen_control_ticks", 0);
        mob.getPersistentData().m_128405_("nen_control_max", dur * 20);
        mob.m_6710_(null);
        // This effect is created with visible=false and lasts the full control time.
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, dur*20, 0, false, false));
        nen.setSpecialCooldown(boosted ? CD_12S : CD_14S);
        player.m_5661_(
            Component.m_237113_("§5§lCONTROLLED! §f" + mob.m_7755_().getString() +
                              " for " + dur + "s!"), true);
    }

    // ════════════════════════════════════════════════════════════════
    // SPECIALIST — random ability on fixed 12s cooldown
    // ════════════════════════════════════════════════════════════════
    static void useSpecialist(ServerPlayer player, NenCapability nen, ServerLevel level) {
        // Read before dispatch, because useEnhancer flips the flag.
        boolean charged = nen.isOverdriveReady();
        // While charged the roll is forced to 0, so useEnhancer takes its cancel branch; otherwise
        // the random value picks the case below, and any value outside 0–3 falls to Mob Control.
        int roll = charged ? 0 : level.f_46441_.m_188503_(5); // G again while charged cancels Jajanken
        String ability;
        // All Specialist abilities use boosted durations/power
        switch (roll) {
            case 0 -> { useEnhancer(player, nen, level, true);   ability = "Jajanken"; }
            case 1 -> { useGodSpeed(player, nen, level, true);   ability = "God Speed"; }
            case 2 -> { useEmitter(player, nen, level, true);    ability = "Nen Blast"; }
            case 3 -> { useConjurer(player, nen, level, true);   ability = "Chain Bind"; }
            default -> { useManipulator(player, nen, level, true); ability = "Mob Control"; }
        }
        // A cancelled charge, or Mob Control with no target, did nothing
        if (charged || (roll != 0 && nen.getSpecialCooldown() == 0)) return;
        // Specialist always 12s cooldown; Jajanken's starts on its hit
        if (roll != 0) nen.setSpecialCooldown(CD_12S);
        // Reached only when something happened. Every boosted ability except Jajanken already set
        // 240 ticks, and the override pins it there. Mob Control with no target leaves the
        // cooldown at 0 and returns before this. A fresh Jajanken charge keeps a zero cooldown
        // until its hit.
        player.m_5661_(
            Component.m_237113_("§d§lCHAOS ABILITY: §f" + ability + "!"), true);
    }
}
