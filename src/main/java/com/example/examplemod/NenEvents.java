/*
 * Hooks the mod's Nen system into Forge game events: it attaches the Nen capability to players,
 * carries it across death, and syncs it to clients through NenSyncPacket. A server-tick handler
 * drives each player's per-tick Nen state (energy regeneration and drains, Zetsu, meditation, aura
 * techniques, the JaJanKen overdrive and God Speed timers) and the particle effects that go with
 * it. The same handler also emits kite particles and runs the timed control of tagged mobs, all
 * paced by one shared tickCounter. Damage, hurt and death handlers apply on-hit technique effects,
 * break Zetsu, award kill XP from a per-mob table and advance the hunt quest. Arena deaths are
 * remembered in a UUID set from death until respawn, arena players cannot break or place blocks,
 * and a nentype command and a fishing handler for the fish quest complete the set.
 */
package com.example.examplemod;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The annotation registers this class on the Forge event bus for the hxhmod mod id, so each
 * handler must stay public static and carry SubscribeEvent to be called.
 */
@Mod.EventBusSubscriber(modid = "hxhmod")
public class NenEvents {

    /**
     * Counts END-phase server ticks and is shared by every player and every effect below; the
     * `tickCounter % n` checks use it to run work every n-th tick, so effects on the same n fire
     * on the same ticks for everyone.
     */
    private static int tickCounter = 0;

    // SADECE capability attach
    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only Player entities get a Nen capability, so any later getCapability on a non-player
        // yields an empty result and its ifPresent body is skipped.
        if (event.getObject() instanceof Player) {
            event.addCapability(new ResourceLocation("hxhmod", "nen_cap"), new NenProvider());
        }
    }

    // Ölünce nen bilgilerini taşı
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Forge invalidates the dead entity's capabilities, so they must be revived before the old
        // Nen data can be read; without this the outer ifPresent finds nothing and the new player
        // keeps default Nen values.
        event.getOriginal().reviveCaps();
        event.getOriginal().getCapability(NenProvider.NEN_CAP).ifPresent(oldNen -> {
            event.getEntity().getCapability(NenProvider.NEN_CAP).ifPresent(newNen -> {
                // Progression values (type, level, xp, stat points, the four technique stats and
                // energy) are copied as they stand; specialCooldown, overdriveActive,
                // specialActive and the timers are not copied and keep whatever the new capability
                // starts with.
                newNen.setNenType(oldNen.getNenType());
                newNen.setLevel(oldNen.getLevel());
                newNen.setXp(oldNen.getXp());
                newNen.setStatPoints(oldNen.getStatPoints());
                newNen.setTen(oldNen.getTen());
                newNen.setRen(oldNen.getRen());
                newNen.setHatsu(oldNen.getHatsu());
                newNen.setZetsu(oldNen.getZetsu());
                newNen.setNenEnergy(oldNen.getNenEnergy());
                newNen.setMaxNenEnergy(oldNen.getMaxNenEnergy());
                // Every toggled stance is switched off for the new body, so a player who died with
                // aura, meditation, Zetsu or overdrive-ready on comes back with all of them off
                // and technique "none".
                newNen.setAuraActive(false);
                newNen.setActiveTechnique("none");
                newNen.setMeditating(false);
                newNen.setZetsuActive(false);
                newNen.setZetsuDraining(false);
                newNen.setOverdriveReady(false);
                // Quest state, kill progress, the Kite flag and the fish count survive death so
                // quest progress is not lost.
                newNen.setQuestState(oldNen.getQuestState());
                newNen.setQuestProgress(oldNen.getQuestProgress());
                newNen.setTalkedToKite(oldNen.hasTalkedToKite());
                newNen.setFishCaught(oldNen.getFishCaught());
            });
        });
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            // Sends the full Nen state on login so the client starts from the server's values
            // instead of its defaults.
            NenSyncPacket.sendToPlayer(sp);
        }
    }

    /**
     * Holds UUIDs of players who died inside the arena, filled by onMobDeath and drained by
     * onPlayerRespawn; it lives only in memory, so entries vanish when the server stops.
     */
    private static final java.util.Set<java.util.UUID> arenaDeaths = new java.util.HashSet<>();

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Only players recorded at death are handled; each UUID is removed on first use, so one
        // arena death triggers exactly one arena exit.
        if (arenaDeaths.contains(player.m_20148_())) {
            arenaDeaths.remove(player.m_20148_());
            // Clears the "arena_death" key, then queues exitArena as a TickTask stamped with
            // m_129921_() plus 5, so it runs on a later server tick rather than inside the respawn
            // event.
            player.getPersistentData().m_128473_("arena_death");
            // Exit arena after respawn
            player.f_8924_.m_6937_(new net.minecraft.server.TickTask(
                player.f_8924_.m_129921_()+5,
                () -> ChimeraArenaManager.exitArena(player, false)
            ));
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        // Cancelling the event keeps the block in place; the message is the only feedback the
        // player gets.
        if (ChimeraArenaManager.isInArena(player)) {
            event.setCanceled(true);
            player.m_5661_(net.minecraft.network.chat.Component.m_237113_("\u00a7cYou cannot break blocks in the arena!"), true);
        }
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Placement is cancelled the same way but without a message.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (ChimeraArenaManager.isInArena(player)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Tick events fire in both START and END phases; the filter makes the counter and all work
        // below run once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        tickCounter++;

        // Each online player is processed in its own lambda, so a `return` inside it ends only
        // that player's update for this tick.
        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            player.getCapability(NenProvider.NEN_CAP).ifPresent(nen -> {
                // Regeneration runs first, so the drains below subtract from the
                // already-regenerated energy.
                nen.regenEnergy();

                // ── ZETSU DRAIN ───────────────────────────────────────────
                if (nen.isZetsuDraining()) {
                    // Zetsu charge-up burns 2 energy per tick; once energy reaches 0 or less the
                    // drain ends and Zetsu becomes active.
                    nen.setNenEnergy(nen.getNenEnergy() - 2.0f);
                    if (nen.getNenEnergy() <= 0) {
                        nen.setZetsuDraining(false);
                        nen.setZetsuActive(true);
                        player.m_5661_(net.minecraft.network.chat.Component.
                            m_237113_("\u00a78Zetsu active \u2014 you are hidden"), true);
                    }
                    // While draining, the player is synced every tick and the rest of the update
                    // is skipped, so meditation, aura costs, the special cooldown and the
                    // overdrive and God Speed timers all stand still until draining stops.
                    NenSyncPacket.sendToPlayer(player);
                    return;
                }

                // ── ZETSU ACTIVE — mobs lose target ───────────────────────
                if (nen.isZetsuActive()) {
                    // Gathers every Mob in the player's box grown by 32 (the predicate accepts
                    // all) to look for those whose m_5448_() is this player.
                    player.m_9236_().m_6443_(Mob.class,
                        player.m_20191_().m_82400_(32.0),
                        mob -> true
                    ).forEach(mob -> {
                        // The roll drops the target when m_188503_(100) falls below max(5, 50 -
                        // zetsu*3): Zetsu 0 gives a threshold of 50, Zetsu 10 gives 20, and Zetsu
                        // 15 or more stays at the floor of 5.
                        if (mob.m_5448_() == player) {
                            // Chance to drop the target grows with the Zetsu stat (at least 5%)
                            if (player.m_9236_().f_46441_.m_188503_(100) < Math.max(5, 50 - nen.getZetsu()*3)) {
                                mob.m_6710_(null);
                            }
                            // This call runs for every mob aimed at the player, whatever the roll
                            // gave.
                            mob.m_6703_(null);
                        }
                    });
                    // Active Zetsu also syncs every tick and returns early, so it blocks the same
                    // later steps as draining does.
                    NenSyncPacket.sendToPlayer(player);
                    return;
                }

                // ── MEDITATION ────────────────────────────────────────────
                if (nen.isMeditating()) {
                    // Meditation ends as soon as aura is switched on or energy is full, and the
                    // full-energy message is shown only in the second case.
                    if (nen.isAuraActive() || nen.getNenEnergy() >= nen.getMaxNenEnergy()) {
                        nen.setMeditating(false);
                        player.m_21195_(MobEffects.f_19597_);
                        if (nen.getNenEnergy() >= nen.getMaxNenEnergy()) {
                            player.m_5661_(net.minecraft.network.chat.Component.m_237113_("\u00a75Nen fully restored!"), true);
                        }
                    } else {
                        // The 60-tick effect at amplifier 6 is re-applied every tick, so it lasts
                        // for as long as meditation does and wears off within 3 seconds once it
                        // stops.
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 6, false, false));
                        // White bio-light particles
                        if (tickCounter % 3 == 0 && player.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
                            org.joml.Vector3f white = new org.joml.Vector3f(1f, 1f, 1f);
                            net.minecraft.core.particles.DustParticleOptions whiteDust =
                                new net.minecraft.core.particles.DustParticleOptions(white, 0.5f);
                            for (int i = 0; i < 6; i++) {
                                // Six points spaced 60 degrees apart on a 0.35 radius circle just
                                // above the player's feet, drawn every third tick.
                                double a = (i / 6.0) * Math.PI * 2;
                                sl.m_8767_(whiteDust,
                                    player.m_20185_() + Math.cos(a)*0.35,
                                    player.m_20186_() + 0.05,
                                    player.m_20189_() + Math.sin(a)*0.35,
                                    1, 0, 0, 0, 0);
                            }
                        }
                    }
                }

                // ── OVERDRIVE READY — gold aura particles ─────────────────
                if (nen.isOverdriveReady() && tickCounter % 3 == 0
                        && player.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
                    // Outer corona — bright gold whisps
                    for (int i = 0; i < 8; i++) {
                        // The whole ring turns by 0.2 radians per counted tick, so it spins around
                        // the player while overdrive is ready.
                        double angle = (i / 8.0) * Math.PI * 2 + tickCounter * 0.2;
                        // The radius swings between 0.35 and 0.65 as the sine of tickCounter*0.15
                        // moves between -1 and 1.
                        double r = 0.5 + Math.sin(tickCounter * 0.15) * 0.15;
                        sl.m_8767_(new net.minecraft.core.particles.DustParticleOptions(
                            new org.joml.Vector3f(1f, 0.95f, 0.1f), 1.5f),
                            player.m_20185_() + Math.cos(angle)*r,
                            player.m_20186_() + 0.9,
                            player.m_20189_() + Math.sin(angle)*r,
                            1, 0, 0.03, 0, 0);
                    }
                    // Inner flicker — white-yellow sparks
                    for (int i = 0; i < 5; i++) {
                        // Inner sparks get random angles, radii of 0.15 to 0.4 and heights of 0.6
                        // to 1.2 above the player, so they flicker instead of forming a ring.
                        double ang = Math.random() * Math.PI * 2;
                        double rx = 0.15 + Math.random() * 0.25;
                        sl.m_8767_(new net.minecraft.core.particles.DustParticleOptions(
                            new org.joml.Vector3f(1f, 1f, 0.3f), 1.2f),
                            player.m_20185_() + Math.cos(ang)*rx,
                            player.m_20186_() + 0.6 + Math.random()*0.6,
                            player.m_20189_() + Math.sin(ang)*rx,
                            1, (Math.random()-0.5)*0.08, 0.03, (Math.random()-0.5)*0.08, 0);
                    }
                }

                // ── NEN AURA ACTIVE ───────────────────────────────────────
                if (nen.isAuraActive()) {
                    // Any active aura costs 0.1 energy per tick on top of the technique's own
                    // cost.
                    nen.setNenEnergy(nen.getNenEnergy() - 0.1f);
                    // The technique is read once here, so the colour switch below still uses it
                    // even if exhaustion resets the technique to "none" on this same tick.
                    String tech = nen.getActiveTechnique();

                    // TEN
                    if (tech.equals("ten") && nen.getTen() > 0) {
                        // Ten grants f_19606_ at amplifier min(ten/5, 3), e.g. Ten 12 gives 2 and
                        // Ten 20 or more caps at 3; both effects last 40 ticks and are refreshed
                        // every tick.
                        int healthBonus = nen.getTenHealthBonus();
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_,40,
                            Math.min(nen.getTen()/5,3),false,false));
                        // getTenHealthBonus is turned into an amplifier by subtracting 1, so a
                        // bonus of 1 gives amplifier 0 and a bonus of 0 adds no effect.
                        if (healthBonus > 0)
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19616_,40,healthBonus-1,false,false));
                        // Ten's total cost is therefore 0.3 energy per tick.
                        nen.setNenEnergy(nen.getNenEnergy() - 0.2f);

        // Orange ring around the player during JaJanKen overdrive
        if (nen.isOverdriveActive() && tickCounter % 2 == 0) {
            // The three overdrive particle blocks sit inside the Ten branch, so they only appear
            // while Ten is the active technique with a Ten stat above 0.
            if (player.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
                for (int i = 0; i < 14; i++) {
                    // Fourteen points rotating 0.12 radians per counted tick, on a radius that
                    // swings between 0.45 and 0.85 at chest height.
                    double angle = (i/14.0)*Math.PI*2 + tickCounter*0.12;
                    double r = 0.65 + Math.sin(tickCounter*0.1)*0.2;
                    sl.m_8767_(new net.minecraft.core.particles.DustParticleOptions(
                        new org.joml.Vector3f(1.0f, 0.65f, 0.0f), 1.1f),
                        player.m_20185_() + Math.cos(angle)*r,
                        player.m_20186_()+1.0,
                        player.m_20189_() + Math.sin(angle)*r,
                        1, 0, 0, 0, 0);
                }
            }
        }
                        // Golden sparks rising around the player during JaJanKen overdrive
                        if (nen.isOverdriveActive() && tickCounter % 4 == 0) {
                            // Every fourth tick, six sparks start at random spots 0.3 to 0.8 from
                            // the player and 0.7 to 1.7 up, with random drift and a speed of 0.08.
                            if (player.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
                                for (int i = 0; i < 6; i++) {
                                    double angle = Math.random() * Math.PI * 2;
                                    double radius = 0.3 + Math.random() * 0.5;
                                    sl.m_8767_(new net.minecraft.core.particles.DustParticleOptions(
                                        new org.joml.Vector3f(1.0f, 0.85f, 0.2f), 0.9f),
                                        player.m_20185_() + Math.cos(angle) * radius,
                                        player.m_20186_() + 0.7 + Math.random() * 1.0,
                                        player.m_20189_() + Math.sin(angle) * radius,
                                        1, (Math.random() - 0.5) * 0.12, Math.random() * 0.08, (Math.random() - 0.5) * 0.12, 0.08);
                                }
                            }
                        }
                    

                        // Orange trail — flame streaks behind player
                        if (nen.isOverdriveActive() && player.m_20184_().m_82556_() > 0.01 && tickCounter % 2 == 0) {
                            // The trail shows only while m_20184_().m_82556_() exceeds 0.01, so a
                            // standing player gets none.
                            if (player.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
                                // mov supplies the x and z values passed with each trail particle,
                                // from m_20184_() through m_82541_() and a factor of -0.4.
                                net.minecraft.world.phys.Vec3 mov = player.m_20184_().m_82541_().m_82490_(-0.4);
                                for (int i = 0; i < 4; i++) {
                                    sl.m_8767_(new net.minecraft.core.particles.DustParticleOptions(
                                        new org.joml.Vector3f(1.0f, 0.7f, 0.1f), 0.7f),
                                        player.m_20185_() + (Math.random()-0.5)*0.5,
                                        player.m_20186_() + 0.3 + Math.random()*0.4,
                                        player.m_20189_() + (Math.random()-0.5)*0.5,
                                        1, mov.f_82479_, 0, mov.f_82481_, 0.1);
                                }
                            }
                        }
                    }

                        // REN
                        if (tech.equals("ren") && nen.getRen() > 0) {
                        // Ren's first amplifier is (int)(renDamageBonus*2) capped at 4, e.g. a
                        // bonus of 1.5 gives 3; the second is ren/10 capped at 2, so Ren 25 gives
                        // 2.
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_,40,
                            Math.min((int)(nen.getRenDamageBonus()*2),4),false,false));
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_,40,
                            Math.min(nen.getRen()/10,2),false,false));
                        // Ren's total cost is 0.4 energy per tick.
                        nen.setNenEnergy(nen.getNenEnergy() - 0.3f);
                    }

                        // HATSU
                        if (tech.equals("hatsu") && nen.getHatsu() > 0) {
                        // Hatsu has no per-tick effect here, only a total cost of 0.35 per tick;
                        // its effect is applied on hit in onLivingHurt.
                        nen.setNenEnergy(nen.getNenEnergy() - 0.25f);
                    }

                    // Exhausted
                    if (nen.getNenEnergy() <= 0) {
                        // Checked after all costs, so the tick that crosses zero still applied its
                        // effects; aura and technique are then cleared, and the particles below
                        // are still drawn on this tick.
                        nen.setAuraActive(false);
                        nen.setActiveTechnique("none");
                        player.m_5661_(net.minecraft.network.chat.Component.
                            m_237113_("\u00a7cNen energy depleted!"), true);
                    }

                    // Aura particles
                    if (tickCounter % 2 == 0
                            && player.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
                        // Colour follows the technique read at the start of the aura step; "none"
                        // and any other value fall through to white.
                        org.joml.Vector3f color = switch(tech) {
                            case "ten"   -> new org.joml.Vector3f(0.5f,0.8f,1.0f);
                            case "ren"   -> new org.joml.Vector3f(1.0f,0.3f,0.3f);
                            case "hatsu" -> new org.joml.Vector3f(0.2f,1.0f,0.3f);
                            default      -> new org.joml.Vector3f(1.0f,1.0f,1.0f);
                        };
                        net.minecraft.core.particles.DustParticleOptions dust =
                            new net.minecraft.core.particles.DustParticleOptions(color, 0.6f);
                        for (int i = 0; i < 6; i++) {
                            // Same six-point ring as meditation but drawn every second tick with
                            // the technique's colour and size 0.6.
                            double angle = (i/6.0)*Math.PI*2;
                            sl.m_8767_(dust,
                                player.m_20185_()+Math.cos(angle)*0.35,
                                player.m_20186_()+0.05,
                                player.m_20189_()+Math.sin(angle)*0.35,
                                1, 0,0,0,0);
                        }
                    }
                }

                // Special cooldown tick
                if (nen.getSpecialCooldown() > 0) nen.setSpecialCooldown(nen.getSpecialCooldown()-1);

                // JaJanKen overdrive countdown
                if (nen.isOverdriveActive()) {
                    // The overdrive timer counts down once per processed tick and is not stopped
                    // at zero, so a timer of 100 ends overdrive on the 100th tick.
                    nen.setOverdriveTimer(nen.getOverdriveTimer() - 1);
                    if (nen.getOverdriveTimer() <= 0) {
                        nen.setOverdriveActive(false);
                        // Ending overdrive also clears specialActive, which the God Speed step
                        // below reads on this same tick.
                        nen.setSpecialActive(false);
                        player.m_5496_(net.minecraft.sounds.SoundEvents.f_11914_, 1.0f, 1.2f);
                        player.m_5661_(net.minecraft.network.chat.Component.m_237113_("\u00a78Jajanken faded."), true);
                    }
                }

                // God Speed active — trail + speed particles
                if (nen.isSpecialActive() && "Transmuter".equals(nen.getNenType())) {
                    // God Speed counts only for Transmuters; the timer drops by 1 per tick and at
                    // 0 or less the three effects it relies on are removed.
                    int t = nen.getSpecialTimer() - 1;
                    nen.setSpecialTimer(t);
                    if (t <= 0) {
                        nen.setSpecialActive(false);
                        player.m_21195_(MobEffects.f_19596_);
                        player.m_21195_(MobEffects.f_19598_);
                        player.m_21195_(MobEffects.f_19606_);
                        player.m_5661_(net.minecraft.network.chat.Component.m_237113_("\u00a77God Speed faded."), true);
                    } else if (player.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
                        // White-blue spark trail when moving
                        if (player.m_20142_() && tickCounter % 2 == 0) {
                            // Moving-spark trail, shown only while m_20142_() holds and on even
                            // ticks; mov scales the particle drift the same way the overdrive
                            // trail does, here by -0.5 then 0.5.
                            net.minecraft.world.phys.Vec3 mov = player.m_20184_().m_82541_().m_82490_(-0.5);
                            for (int i = 0; i < 5; i++) {
                                org.joml.Vector3f col = i % 2 == 0
                                    ? new org.joml.Vector3f(0.55f, 0.88f, 1.0f)
                                    : new org.joml.Vector3f(1.0f, 1.0f, 1.0f);
                                sl.m_8767_(new net.minecraft.core.particles.DustParticleOptions(col, 0.8f),
                                    player.m_20185_() + (Math.random()-0.5)*0.3,
                                    player.m_20186_() + 0.2 + Math.random()*1.4,
                                    player.m_20189_() + (Math.random()-0.5)*0.3,
                                    1, mov.f_82479_*0.5, 0.02, mov.f_82481_*0.5, 0);
                            }
                        }
                        // Periodic burst sparks
                        if (tickCounter % 16 == 0) {
                            // Every 16 ticks, 16 sparks burst outward from chest height in even
                            // 22.5-degree steps at speeds of 0.35 to 0.6, paired with a quiet
                            // high-pitched sound.
                            int bc = 16; double angle, speed;
                            for (int i = 0; i < bc; i++) {
                                angle = (i / (double)bc) * Math.PI * 2;
                                speed = 0.35 + Math.random()*0.25;
                                org.joml.Vector3f col = Math.random() < 0.5
                                    ? new org.joml.Vector3f(0.55f, 0.88f, 1.0f)
                                    : new org.joml.Vector3f(1.0f, 1.0f, 1.0f);
                                sl.m_8767_(new net.minecraft.core.particles.DustParticleOptions(col, 1.0f),
                                    player.m_20185_(), player.m_20186_()+0.9, player.m_20189_(),
                                    1, Math.cos(angle)*speed, (Math.random()-0.3)*0.2, Math.sin(angle)*speed, 0);
                            }
                            // Passing null as the first argument of m_6263_ sends the sound to
                            // everyone near, the player included.
                            sl.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                                net.minecraft.sounds.SoundEvents.f_12089_,
                                net.minecraft.sounds.SoundSource.PLAYERS, 0.15f, 2.0f);
                        }
                        // Occasional side sparks
                        if (tickCounter % 3 == 0) {
                            // Every third tick, three sparks appear at random points 0.25 to 0.6
                            // from the player and 0.1 to 1.9 up.
                            for (int i = 0; i < 3; i++) {
                                double ang = Math.random() * Math.PI * 2;
                                double r = 0.25 + Math.random() * 0.35;
                                double ht = 0.1 + Math.random() * 1.8;
                                sl.m_8767_(new net.minecraft.core.particles.DustParticleOptions(
                                    new org.joml.Vector3f(0.6f, 0.9f, 1.0f), 0.6f),
                                    player.m_20185_()+Math.cos(ang)*r,
                                    player.m_20186_()+ht,
                                    player.m_20189_()+Math.sin(ang)*r,
                                    1, (Math.random()-0.5)*0.15, Math.random()*0.08, (Math.random()-0.5)*0.15, 0);
                            }
                        }
                    }
                }

                // Sync
                if (tickCounter % 20 == 0) NenSyncPacket.sendToPlayer(player);
            });
        }

        // Kite idle particles — every 10 ticks
        if (tickCounter % 10 == 0) {
            // Every 10 ticks each loaded ServerLevel is searched for WingEntity in a box made by
            // AABB.m_165882_ around sl.m_220360_() with arguments 1000, 400 and 1000, so kites
            // outside that box get no particles.
            for (net.minecraft.server.level.ServerLevel sl : event.getServer().m_129785_()) {
                // Each kite found gets a ring of six light-green particles at radius 0.5 with
                // random heights of 0.5 to 1.5 above it.
                for (WingEntity kite : sl.m_45976_(WingEntity.class,
                        net.minecraft.world.phys.AABB.m_165882_(
                            sl.m_220360_().m_252807_(), 1000, 400, 1000))) {
                    net.minecraft.core.particles.DustParticleOptions kiteAura =
                        new net.minecraft.core.particles.DustParticleOptions(
                            new org.joml.Vector3f(0.6f, 1.0f, 0.6f), 0.8f);
                    for (int i = 0; i < 6; i++) {
                        double angle = (i / 6.0) * Math.PI * 2;
                        sl.m_8767_(kiteAura,
                            kite.m_20185_() + Math.cos(angle)*0.5,
                            kite.m_20186_()+0.5+Math.random(),
                            kite.m_20189_() + Math.sin(angle)*0.5,
                            1, 0,0,0,0);
                    }
                }
            }
        }
        // Controlled mob AI — follow owner, attack nearby mobs, timeout
        if (tickCounter % 10 == 0) {
            // A mob tagged "nen_controlled" can lie near several players; the set keeps each one
            // from being processed, and its timer advanced, more than once per pass.
            java.util.Set<Mob> handled = new java.util.HashSet<>();
            for (ServerPlayer sp2 : event.getServer().m_6846_().m_11314_()) {
                // Each online player's box grown by 60 is searched for controlled mobs, so a
                // controlled mob that is not near any player is left alone and its control timer
                // does not run.
                for (Mob mob : sp2.m_9236_().m_6443_(
                        Mob.class,
                        sp2.m_20191_().m_82400_(60),
                        m -> m.m_19880_().contains("nen_controlled"))) {
                    // Set.add returns false for a mob already seen in this pass.
                    if (!handled.add(mob)) continue; // already handled near another player
                    // Find owner by tag
                    ServerPlayer owner = null;
                    // The owner is the online player whose m_20149_() appears in a "nen_owner_"
                    // tag on the mob; the first match wins.
                    for (ServerPlayer sp : event.getServer().m_6846_().m_11314_()) {
                        if (mob.m_19880_().contains("nen_owner_" + sp.m_20149_())) { owner = sp; break; }
                    }
                    // With no online owner, every tag starting with "nen_" is removed,
                    // "nen_controlled" included, so the mob drops out of later passes; its
                    // persistent control counters are left as they are.
                    if (owner == null) {
                        // Owner gone — release mob (never despawn!)
                        mob.m_19880_().removeIf(t -> t.startsWith("nen_"));
                        continue;
                    }
                    // ctrl is the effectively-final copy of owner that the lambdas below need.
                    ServerPlayer ctrl = owner;
                    // Keep mob near owner
                    if (mob.m_20270_(ctrl) > 8) {
                        // Only a mob more than 8 blocks from its owner is sent back toward it, at
                        // speed factor 1.2.
                        mob.m_21573_().m_5624_(ctrl, 1.2);
                    }
                    // Find hostile mobs within 12 blocks
                    List<Mob> hostiles =
                        sp2.m_9236_().m_6443_(Mob.class,
                            mob.m_20191_().m_82400_(12),
                            m -> m instanceof net.minecraft.world.entity.monster.Enemy
                              && !m.m_19880_().contains("nen_controlled") && m != mob && m.m_6084_() && !m.m_7306_(ctrl));
                    // A new target is picked only when the mob has none; the first Enemy found
                    // within 12 blocks is taken, and other controlled mobs, the mob itself and the
                    // owner are excluded.
                    if (!hostiles.isEmpty() && mob.m_5448_() == null) {
                        mob.m_6710_(hostiles.get(0));
                    }
                    // Check timeout
                    net.minecraft.nbt.CompoundTag data = mob.getPersistentData();
                    // Each pass runs every 10 ticks, so the counter grows by 10; with
                    // "nen_control_max" at 200 the mob is released on its 20th pass.
                    int ticks = data.m_128451_("nen_control_ticks") + 10;
                    int maxTicks = data.m_128451_("nen_control_max");
                    // On timeout all "nen_" tags and both counters are removed, f_19619_ is taken
                    // off the mob and the owner is told which mob was freed.
                    if (ticks >= maxTicks) {
                        // Timeout — release mob
                        mob.m_19880_().removeIf(t -> t.startsWith("nen_"));
                        mob.m_21195_(MobEffects.f_19619_);
                        data.m_128473_("nen_control_ticks");
                        data.m_128473_("nen_control_max");
                        ctrl.m_5661_(net.minecraft.network.chat.Component.m_237113_(
                            "\u00a75Control expired: \u00a7f" + mob.m_7755_().getString()), true);
                        continue;
                    }
                    // The counter is saved only when control continues, since the timeout path
                    // deleted it.
                    data.m_128405_("nen_control_ticks", ticks);
                    // Purple particles above controlled mob
                    if (sp2.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
                        // Two purple particles appear 1.2 above each controlled mob on every pass.
                        sl.m_8767_(new net.minecraft.core.particles.DustParticleOptions(
                            new org.joml.Vector3f(0.5f,0f,1f), 0.6f),
                            mob.m_20185_(), mob.m_20186_()+1.2, mob.m_20189_(),
                            2, 0.3,0.3,0.3, 0);
                    }
                }
            }
        }
    }

        // Prevent recursive JaJanKen multi-hit loop
    private static boolean processingOverdriveHit = false;

    /**
     * processingOverdriveHit is one static flag for all players: while an overdrive handler runs,
     * any damage it causes re-enters this method and returns at once instead of starting another
     * overdrive hit.
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        // Guard: prevent recursive JaJanKen hit loop
        if (processingOverdriveHit) return;
        if (event.getEntity().m_9236_().f_46443_) return;
        net.minecraft.world.damagesource.DamageSource source = event.getSource();
        // Only damage whose m_7639_() is a ServerPlayer is handled, and the attacker must be in a
        // ServerLevel because the overdrive handlers need one.
        if (!(source.m_7639_() instanceof ServerPlayer attacker)) return;
        if (!(attacker.m_9236_() instanceof net.minecraft.server.level.ServerLevel level)) return;
        attacker.getCapability(NenProvider.NEN_CAP).ifPresent(nen -> {
            String nenType = nen.getNenType();
            // Only Enhancer (and Specialist) can use overdrive
            boolean isEnhancer = "Enhancer".equals(nenType) || "Specialist".equals(nenType);
            if (!isEnhancer) return;
            if (!nen.isAuraActive()) return;
            // Overdrive hits deal extra damage, which must not re-enter this handler
            processingOverdriveHit = true;
            try {
                // A ready overdrive takes priority over an active one, so the first-hit handler
                // runs and the player is synced; later hits go to onOverdriveHit.
                if (nen.isOverdriveReady()) {
                    SpecialAbilityPacket.onOverdriveFirstHit(
                        attacker, event.getEntity(), nen, level);
                    NenSyncPacket.sendToPlayer(attacker);
                } else if (nen.isOverdriveActive()) {
                    SpecialAbilityPacket.onOverdriveHit(
                        attacker, event.getEntity(), nen, level);
                }
            } finally {
                // Clearing the flag in finally keeps it from staying set if a handler throws,
                // which would otherwise shut off every later overdrive hit.
                processingOverdriveHit = false;
            }
        });
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Zetsu breaks when hit
        if (event.getEntity() instanceof ServerPlayer player) {
            // Any hurt to a player with Zetsu active ends it, and this runs before the level check
            // below.
            player.getCapability(NenProvider.NEN_CAP).ifPresent(nen -> {
                if (nen.isZetsuActive()) {
                    nen.setZetsuActive(false);
                    player.m_5661_(net.minecraft.network.chat.Component.m_237113_(
                        "\u00a7cZetsu broken!"), true);
                    NenSyncPacket.sendToPlayer(player);
                }
            });
        }
        // An early return here skips all attacker-side handling.
        if (event.getEntity().m_9236_().f_46443_) return;
        // Hatsu on-hit
        if (event.getSource().m_7640_() instanceof ServerPlayer player) {
            // This return leaves the whole method, not just the player branch.
            if (!(player.m_9236_() instanceof net.minecraft.server.level.ServerLevel level)) return;
            player.getCapability(NenProvider.NEN_CAP).ifPresent(nen -> {
                if (nen.isAuraActive() && nen.getActiveTechnique().equals("hatsu") && nen.getHatsu() > 0) {
                    // Hatsu hits apply f_19597_ for 40 + hatsu*2 ticks at amplifier min(hatsu/3,
                    // 5), e.g. Hatsu 9 gives 58 ticks at 3, plus 20 ticks of f_19610_.
                    event.getEntity().m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40+nen.getHatsu()*2, Math.min(nen.getHatsu()/3,5), false, true));
                    event.getEntity().m_7292_(new MobEffectInstance(MobEffects.f_19610_, 20, 0, false, true));
                }

                // God Speed on-hit
                if (nen.isSpecialActive() && "Transmuter".equals(nen.getNenType())) {
                    LivingEntity target = event.getEntity();
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 1, false, true));
                    // Lightning strike for all nearby players
                    if (player.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
                        // Each ServerPlayer within the target's box grown by 64 gets its own
                        // LightningArcPacket aimed 1 block above the target's position.
                        for (ServerPlayer nearby : sl.m_45976_(ServerPlayer.class,
                                target.m_20191_().m_82400_(64))) {
                            ModPackets.CHANNEL.send(net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> nearby),
                                new LightningArcPacket(target.m_20185_(), target.m_20186_()+1, target.m_20189_()));
                        }
                    }
                    // Called after the target's effect and the arc packets have been sent.
                    SpecialAbilityPacket.onGodSpeedHit(player, target, nen, level);
                }
            });
        }
    }

    @SubscribeEvent
    public static void onMobDeath(LivingDeathEvent event) {
        // Track arena deaths
        if (event.getEntity() instanceof ServerPlayer deadPlayer) {
            // A player who dies in the arena is recorded for onPlayerRespawn to send out of the
            // arena.
            if (ChimeraArenaManager.isInArena(deadPlayer)) {
                arenaDeaths.add(deadPlayer.m_20148_());
            }
            // Every dying ServerPlayer returns here, in the arena or not, so killing a player
            // gives no Nen XP.
            return;
        }
        // XP goes only to the ServerPlayer named by m_7640_(); other deaths are ignored.
        if (!(event.getSource().m_7640_() instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;
        // Mobs worth 0 XP stop here, so they neither award XP nor count toward the hunt quest.
        int xp = getMobXp(event.getEntity());
        if (xp <= 0) return;

        player.getCapability(NenProvider.NEN_CAP).ifPresent(nen -> {
            nen.addXp(xp);
            player.m_5661_(net.minecraft.network.chat.Component.
                m_237113_("\u00a75+" + xp + " nen xp"), true);
            // Hunt quest: count kills up to 50
            if (nen.getQuestState() == 2 && nen.getQuestProgress() < 50) {
                // The kill count only rises while quest state is 2 and below 50, so it stops at 50
                // and the completion message shows once, on the 50th kill.
                nen.setQuestProgress(nen.getQuestProgress() + 1);
                if (nen.getQuestProgress() >= 50) {
                    player.m_5661_(net.minecraft.network.chat.Component.m_237113_(
                        "\u00a7aQuest complete! Return to Kite."), true);
                }
            }
            // consumeLevelUp decides whether the title is shown; the subtitle reads the level
            // after addXp ran.
            if (nen.consumeLevelUp()) {
                player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.
                    ClientboundSetTitleTextPacket(net.minecraft.network.chat.Component.
                        m_237113_("\u00a7d\u00a7lNEN LEVEL UP!")));
                player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.
                    ClientboundSetSubtitleTextPacket(net.minecraft.network.chat.Component.
                        m_237113_("\u00a7fLevel \u00a7e" + nen.getLevel() + " \u00a7f\u2014 \u00a7a+3 stat points")));
                // Title timing of 10 ticks fading in, 40 staying and 20 fading out.
                player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.
                    ClientboundSetTitlesAnimationPacket(10, 40, 20));
            }
            // Synced after every XP award so the client sees new XP, level and quest progress.
            NenSyncPacket.sendToPlayer(player);
        });
    }

    // Fishing rod fish caught counter
    @SubscribeEvent
    public static void onFishCaught(net.minecraftforge.event.entity.player.ItemFishedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Check if Gon's rod
        net.minecraft.world.item.ItemStack rod = player.m_21205_();
        // The second hand is checked only when the first hand's stack reports m_41619_(), so a rod
        // held in either hand counts.
        if (rod.m_41619_()) rod = player.m_21206_();
        // Catches made without GonsFishingRodItem are ignored.
        if (!(rod.m_41720_() instanceof GonsFishingRodItem)) return;

        player.getCapability(NenProvider.NEN_CAP).ifPresent(nen -> {
            // Fish count only during quest state 1.
            if (nen.getQuestState() != 1) return; // Not on quest 1
            // The count is capped at 5; once there, each further catch still reports 5/5 and
            // replays the completion message and sound.
            int current = Math.min(nen.getFishCaught() + 1, 5);
            nen.setFishCaught(current);
            NenSyncPacket.sendToPlayer(player);
            player.m_5661_(net.minecraft.network.chat.Component.m_237113_(
                "\u00a7aCaught fish: \u00a7e" + current + "\u00a7a/\u00a7e5"), false);
            if (current >= 5) {
                player.m_5661_(net.minecraft.network.chat.Component.m_237113_(
                    "\u00a7a5 fish caught! \u00a7eGo talk to Kite!"), false);
                player.m_6330_(net.minecraft.sounds.SoundEvents.f_12496_,
                    net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
            }
        });
    }

    private static int getMobXp(LivingEntity entity) {
        // mobId is matched against the names in the switch below; any name not listed gives 0.
        String mobId = net.minecraft.core.registries.BuiltInRegistries.f_256780_
            .m_7981_(entity.m_6095_()).m_135815_();
        // The "from_spawner" tag marks a mob for the reduced spawner reward applied at the end.
        boolean fromSpawner = entity.m_19880_().contains("from_spawner");

        // Base XP per mob name; the value for a name listed in a later case is not reached if it
        // also appears earlier.
        int baseXp = switch (mobId) {
            // Passive — 5xp
            case "cow", "sheep", "pig", "chicken", "rabbit", "frog",
                 "cod", "salmon", "tropical_fish", "pufferfish",
                 "squid", "glow_squid", "axolotl", "tadpole",
                 "horse", "donkey", "mule", "llama", "trader_llama",
                 "cat", "dog", "wolf", "ocelot", "parrot",
                 "bat", "turtle", "snow_golem", "iron_golem",
                 "villager", "wandering_trader", "allay", "strider",
                 "fox", "bee", "goat", "panda", "polar_bear",
                 "mooshroom" -> 5;

            // Slimes: size 2 gives 4xp, all other sizes 2xp
            case "slime" -> {
                // Slime XP depends on size: 1 or less gives 2, exactly 2 gives 4, and 3 or more
                // gives 2; the yield after the if covers an entity that is not a Slime.
                if (entity instanceof net.minecraft.world.entity.monster.Slime s) {
                    int size = s.m_33632_();
                    yield size <= 1 ? 2 : (size == 2 ? 4 : 2);
                }
                yield 2;
            }

            // Weak hostile — 10xp
            case "silverfish", "endermite" -> 10;

            // Medium hostile — 15-25xp
            case "zombie", "skeleton", "spider", "drowned",
                 "husk", "zombie_villager", "stray", "bogged" -> 15;
            case "creeper", "cave_spider" -> 25;

            // Challenging — 35-60xp
            case "enderman", "witch", "blaze" -> 35;
            case "wither_skeleton", "piglin_brute" -> 60;
            case "vindicator"                -> 60;
            case "evoker", "illusioner"      -> 60;

            // Hard mobs — 80xp
            case "ravager", "elder_guardian"            -> 80;
            case "guardian"                              -> 35;

            // Bosses — huge
            case "ender_dragon"              -> 5000;
            case "wither"                    -> 5000;

            // Nether — mid tier
            case "piglin"                            -> 25;
            case "hoglin", "zoglin"                  -> 35;

            // Other common
            case "skeleton_horse", "zombie_horse"    -> 35;
            case "breeze"                            -> 35;
            case "phantom"                           -> 25;
            case "warden"                            -> 3000;
            case "pillager"                          -> 25;
            case "zombified_piglin"                  -> 25;

            default -> 0;
        };

        // Spawner mobs give 1/20 xp (min 1)
        if (fromSpawner) baseXp = Math.max(1, baseXp / 20);

        // Spawner mobs get baseXp/20 with a floor of 1: a zombie gives 15/20 = 0, raised to 1; a
        // warden gives 150; a spawner mob not in the table gets 1 instead of 0.
        return baseXp;
    }

    @SubscribeEvent
    public static void onRegisterCommands(net.minecraftforge.event.RegisterCommandsEvent event) {
        // Registers "nentype <type>", where type is a single word given to the player running the
        // command.
        event.getDispatcher().register(
            net.minecraft.commands.Commands.m_82127_("nentype")
                .then(net.minecraft.commands.Commands.m_82129_("type",
                    com.mojang.brigadier.arguments.StringArgumentType.word())
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81374_();
                        String type = com.mojang.brigadier.arguments.StringArgumentType.
                            getString(ctx, "type");
                        // Matching is case-sensitive, so "enhancer" is rejected while "Enhancer"
                        // is accepted.
                        List<String> valid = List.of("Enhancer","Transmuter","Emitter","Conjurer","Manipulator","Specialist");
                        if (!valid.contains(type)) {
                            ctx.getSource().m_81352_(net.minecraft.network.chat.Component.
                                m_237113_("\u00a7cGe\u00e7ersiz!"));
                            // Returning 0 reports the command as having had no effect.
                            return 0;
                        }
                        player.getCapability(NenProvider.NEN_CAP).ifPresent(nen -> {
                            // Only the type changes; level, stats and quest progress stay as they
                            // were, and the client is synced at once.
                            nen.setNenType(type);
                            NenSyncPacket.sendToPlayer(player);
                        });
                        // The success message is built lazily through a supplier and returning 1
                        // marks the command as successful.
                        ctx.getSource().m_288197_(() -> net.minecraft.network.chat.Component.
                            m_237113_("\u00a75Nen tipin \u00a7d" + type + " \u00a75olarak de\u011fi\u015ftirildi!"), false);
                        return 1;
                    }))
        );
    }
}
