/*
 * Defines a zombie-based boss mob with a boss bar, a single enrage phase once m_21223_() falls
 * below half of m_21233_(), a repeating dash toward a player target, and a death hook that
 * advances the owning player's quest. The m_8119_ override drives the behaviour each tick when
 * f_46443_ is false. It refreshes the bar, counts ambientTimer, checks the enrage threshold, and
 * counts down the dash state. The fields enraged, dashing, dashTicks and dashCooldown are shared
 * by m_8119_, onEnrage and startDash. The f_22279_ base value that startDash raises is put back by
 * m_8119_ when dashTicks reaches zero.
 */
package com.example.examplemod;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ChimeraBossEntity extends Zombie {

    /**
     * ENTITIES has to be attached to the mod event bus, which the ExampleMod constructor does,
     * before CHIMERA.get() can return a value.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ExampleMod.MODID);

    /**
     * The supplier runs only when the registry fires, and it passes the same "chimera_boss" id to
     * m_20712_.
     */
    public static final RegistryObject<EntityType<ChimeraBossEntity>> CHIMERA =
            ENTITIES.register("chimera_boss", () ->
            EntityType.Builder.m_20704_(ChimeraBossEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.95f)
                    .m_20712_("chimera_boss"));

    /**
     * The bar starts red with ten notches and onEnrage recolours it purple; players join and leave
     * it through m_6457_, m_6452_ and addPlayerToBossBar.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.m_237113_("§4§l⚔ Chimera ⚔"),
            BossEvent.BossBarColor.RED,
            BossEvent.BossBarOverlay.NOTCHED_10
    );

    /**
     * Set once and never cleared, so onEnrage runs at most once per entity instance.
     */
    private boolean enraged = false;
    /**
     * Calls left before another dash may start; startDash sets it to 160, or 100 when enraged, and
     * m_8119_ lowers it by one per call down to 0.
     */
    private int dashCooldown = 0;
    /**
     * Calls left in the current dash, starting at 6.
     */
    private int dashTicks = 0;
    private boolean dashing = false;
    private int ambientTimer = 0;   // counts up for periodic ambient sounds

    /**
     * f_21364_ is zeroed after the Zombie constructor, so it replaces whatever value that
     * constructor set.
     */
    public ChimeraBossEntity(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("§4§lChimera"));
        this.m_20340_(true);
        this.m_21530_();
        this.f_21364_ = 0;
    }

    /**
     * Builds on Zombie's attributes and overrides six of them. The 120.0 health matches the 120.0f
     * set in m_6518_. The 4.0, 0.25 and 0.0 values for f_22281_, f_22279_ and f_22278_ are the
     * base values that onEnrage raises to 6.0, 0.3 and 0.3.
     */
    public static AttributeSupplier.Builder m_34328_() {
        return Zombie.m_34328_()
                .m_22268_(Attributes.f_22276_, 120.0)
                .m_22268_(Attributes.f_22281_, 4.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22277_, 32.0)
                .m_22268_(Attributes.f_22278_, 0.0)
                .m_22268_(Attributes.f_22284_, 6.0);
    }

    /**
     * A lower priority number wins, and HurtByTargetGoal comes before NearestAttackableTargetGoal,
     * so whatever hit the boss is chosen over the nearest player.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, true));
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType spawnType, @Nullable SpawnGroupData groupData,
                                  @Nullable CompoundTag tag) {
        this.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
        this.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));
        this.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42470_));
        this.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42471_));
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        // Passes 0.0f for every EquipmentSlot value, including the slots not filled above.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            this.m_21409_(slot, 0.0f);
        }
        this.m_21153_(120.0f);
        // Zombie's own version is not called, so none of its spawn setup runs for the boss.
        return null;
    }

    public void addPlayerToBossBar(ServerPlayer player) {
        bossEvent.m_6543_(player);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Everything below runs only when the level's f_46443_ flag is false.
        if (this.m_9236_().f_46443_) return;

        // Example: 90 of 120 gives 0.75. The clamp keeps the bar within 0 to 1 even if the current
        // value leaves that range.
        float progress = this.m_21223_() / this.m_21233_();
        bossEvent.m_142711_(Math.max(0.0f, Math.min(1.0f, progress)));

        // Ambient growl every ~4 seconds (80 ticks)
        ambientTimer++;
        // The timer resets to 0 instead of subtracting 80, so growls land every 80 calls, starting
        // 80 calls after spawn.
        if (ambientTimer >= 80) {
            ambientTimer = 0;
            playChimeraAmbient();
        }

        // The comparison is strict: with a maximum of 120 the boss enrages at 59.9 but not at
        // exactly 60. The flag is set before onEnrage so the phase cannot repeat.
        if (!enraged && this.m_21223_() < this.m_21233_() * 0.5f) {
            enraged = true;
            onEnrage();
        }

        // The cooldown keeps falling during a dash, so the six dash calls count toward the 160 or
        // 100.
        if (dashCooldown > 0) dashCooldown--;
        if (dashing) {
            dashTicks--;
            // After six calls the dash ends and f_22279_ goes back to 0.3 if enraged or 0.25
            // otherwise, matching onEnrage and m_34328_.
            if (dashTicks <= 0) {
                dashing = false;
                if (this.m_21051_(Attributes.f_22279_) != null)
                    this.m_21051_(Attributes.f_22279_).m_22100_(enraged ? 0.3 : 0.25);
            }
        }

        // Dashes only at a Player target whose m_20270_ value lies strictly between 5 and 18: 5 or
        // 18 does not trigger a dash, 10 does.
        if (!dashing && dashCooldown <= 0 && this.m_5448_() instanceof Player target) {
            double dist = this.m_20270_(target);
            if (dist > 5 && dist < 18) startDash(target);
        }
    }

    /**
     * Three sounds at the same point with volume and pitch pairs 1.5/0.4, 1.0/0.65 and 0.7/1.3
     * layer into one cue.
     */
    private void playChimeraAmbient() {
        // deep menacing growl mix
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_11879_, SoundSource.HOSTILE, 1.5f, 0.4f);
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_12363_, SoundSource.HOSTILE, 1.0f, 0.65f);
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_215776_, SoundSource.HOSTILE, 0.7f, 1.3f);
    }

    // no vanilla idle groan — ambient sounds come from playChimeraAmbient
    @Override
    protected SoundEvent m_7515_() {
        return null;
    }

    /**
     * Plays an extra sound directly as a side effect on each call, then returns a second event for
     * the caller to use.
     */
    @Override
    protected SoundEvent m_7975_(DamageSource src) {
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_12360_, SoundSource.HOSTILE, 1.0f, 0.6f);
        return SoundEvents.f_11884_;
    }

    /**
     * Follows the same pattern as m_7975_, with two extra sounds played directly before the
     * returned event.
     */
    @Override
    protected SoundEvent m_5592_() {
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_12359_, SoundSource.HOSTILE, 1.5f, 0.5f);
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_215779_, SoundSource.HOSTILE, 1.0f, 0.8f);
        return SoundEvents.f_11881_;
    }

    @Override
    protected SoundEvent m_7660_() {
        return SoundEvents.f_215773_;
    }

    /**
     * Each attribute is null-checked, so a missing attribute instance is skipped instead of
     * throwing. The notice reaches every ServerPlayer inside m_20191_().m_82400_(50).
     */
    private void onEnrage() {
        if (this.m_21051_(Attributes.f_22281_) != null)
            this.m_21051_(Attributes.f_22281_).m_22100_(6.0);
        if (this.m_21051_(Attributes.f_22279_) != null)
            this.m_21051_(Attributes.f_22279_).m_22100_(0.3);
        if (this.m_21051_(Attributes.f_22278_) != null)
            this.m_21051_(Attributes.f_22278_).m_22100_(0.3);
        bossEvent.m_6451_(BossEvent.BossBarColor.PURPLE);

        for (ServerPlayer sp : this.m_9236_().m_45976_(ServerPlayer.class,
                this.m_20191_().m_82400_(50))) {
            sp.m_5661_(Component.m_237113_("§4§lChimera §cis enraged! §4[PHASE 2]"), true);
        }

        // Each offset (Math.random() - 0.5) * 2 falls in [-1, 1) horizontally and Math.random() *
        // 2 in [0, 2) vertically, so the 30 particles fill a 2 by 2 by 2 box.
        if (this.m_9236_() instanceof ServerLevel sl) {
            // particle burst
            for (int i = 0; i < 30; i++) {
                sl.m_8767_(ParticleTypes.f_123744_,
                        this.m_20185_() + (Math.random() - 0.5) * 2,
                        this.m_20186_() + Math.random() * 2,
                        this.m_20189_() + (Math.random() - 0.5) * 2,
                        1, 0, 0.1, 0, 0.05);
            }
            sl.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_215769_, SoundSource.HOSTILE, 2.0f, 0.5f);
            sl.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_11880_, SoundSource.HOSTILE, 1.5f, 0.8f);

            // Four guards spawn 10 blocks out along each horizontal axis at the boss's own Y; if
            // m_20615_ returns null that corner is skipped.
            int[][] corners = {{10, 0}, {-10, 0}, {0, 10}, {0, -10}};
            for (int[] c : corners) {
                Zombie guard = EntityType.f_20501_.m_20615_(sl);
                if (guard != null) {
                    guard.m_7678_(this.m_20185_() + c[0], this.m_20186_(), this.m_20189_() + c[1], 0, 0);
                    // m_6518_ runs before the weapon is set, so the later MAINHAND item replaces
                    // anything that call equipped.
                    guard.m_6518_(sl, sl.m_6436_(guard.m_20183_()),
                            MobSpawnType.EVENT, null, null);
                    guard.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42425_));
                    // A guard is pointed at the boss's target only when that target is a
                    // ServerPlayer.
                    if (this.m_5448_() instanceof ServerPlayer sp2) guard.m_6710_(sp2);
                    sl.m_7967_(guard);
                }
            }
            sl.m_8767_(ParticleTypes.f_123813_,
                    this.m_20185_(), this.m_20186_() + 1, this.m_20189_(), 1, 0, 0, 0, 0);
        }
    }

    /**
     * Sets up a six-call dash and starts the cooldown of 100 if enraged, otherwise 160.
     */
    private void startDash(Player target) {
        dashing = true;
        dashTicks = 6;
        dashCooldown = enraged ? 100 : 160;
        // The normalised direction's Y is dropped and a fixed 0.15 is used instead. A target 10
        // blocks due east gives dir (1, 0, 0) and a velocity of (1.2, 0.15, 0).
        Vec3 dir = target.m_20182_().m_82546_(this.m_20182_()).m_82541_();
        this.m_20334_(dir.f_82479_ * 1.2, 0.15, dir.f_82481_ * 1.2);
        if (this.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123766_,
                    this.m_20185_(), this.m_20186_() + 1, this.m_20189_(), 5, 0.3, 0.3, 0.3, 0);
        }
        // The 1.2 base value lasts until m_8119_ restores it when dashTicks reaches 0.
        if (this.m_21051_(Attributes.f_22279_) != null)
            this.m_21051_(Attributes.f_22279_).m_22100_(1.2);
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        bossEvent.m_6539_(player);
    }

    @Override
    protected boolean m_5884_() { return false; }

    /**
     * Returns false for any dist argument.
     */
    @Override
    public boolean m_6785_(double dist) { return false; }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // Runs on either side, before the f_46443_ check.
        ChimeraArenaManager.removeBoss(this);

        if (this.m_9236_().f_46443_) return;

        if (this.m_9236_() instanceof ServerLevel sl) {
            CompoundTag data = this.getPersistentData();
            // owner_uuid must already be in the persistent data; if it is absent, or that player
            // is offline, no reward or message is sent.
            if (!data.m_128403_("owner_uuid")) return;
            UUID ownerUUID = data.m_128342_("owner_uuid");
            ServerPlayer winner = sl.m_7654_().m_6846_().m_11259_(ownerUUID);
            if (winner == null) return;

            winner.getCapability(NenProvider.NEN_CAP).ifPresent(nen -> {
                // Only state 3 moves to 4 with progress reset to 0; other states stay as they are,
                // but the sync, titles and exit still run.
                if (nen.getQuestState() == 3) {
                    nen.setQuestState(4);
                    nen.setQuestProgress(0);
                }
            });
            NenSyncPacket.sendToPlayer(winner);

            winner.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(
                    Component.m_237113_("§6§l⚔ CHIMERA DEFEATED ⚔")));
            winner.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(
                    Component.m_237113_("§fReturn to §aKite §ffor your next task")));
            // Fade-in 10, stay 60 and fade-out 20 ticks.
            winner.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 60, 20));
            winner.m_5661_(
                    Component.m_237113_("§a§lVictory! Return to Kite for Task 3."), false);
            // exitArena runs at m_129921_() + 40, and the lambda keeps the winner reference until
            // then.
            sl.m_7654_().m_6937_(new TickTask(
                    sl.m_7654_().m_129921_() + 40,
                    () -> ChimeraArenaManager.exitArena(winner, true)));
        }
    }
}
