/*
 * Defines a stationary quest-giver mob that, when a player right-clicks it, walks them through a
 * staged quest kept in that player's capability. On the server, the interaction reads the
 * capability's quest state, checks inventory items or counters, and advances the state. It may
 * also hand over an item, and it always sends a dialog packet made of a key and a number. Each
 * state advance, apart from the first talk, is followed by a sync packet scheduled 200 server
 * ticks later. The same class also registers its entity type, supplies two attribute values, and
 * sets up two simple AI goals.
 */
package com.example.examplemod;

import net.minecraft.network.chat.Component;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class WingEntity extends PathfinderMob {

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "hxhmod");

    /**
     * WING resolves only after ENTITIES has been registered, so calling get() on it earlier fails.
     */
    public static final RegistryObject<EntityType<WingEntity>> WING =
            ENTITIES.register("wing", () ->
                    EntityType.Builder.m_20704_(WingEntity::new, MobCategory.MISC)
                            .m_20699_(0.6f, 1.95f)
                            .m_20712_("wing"));

    /**
     * This value is measured in server ticks; at 20 ticks per second it is about ten seconds.
     */
    private static final int SYNC_DELAY = 200;

    public WingEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("§aKite §7- Hunter"));
        this.m_20340_(true);
        this.m_21530_();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 100.0)
                .m_22268_(Attributes.f_22279_, 0.3);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new LookAtPlayerGoal(this, Player.class, 6f, 1f));
    }

    /**
     * Queues the sync for the current tick plus 200, so tick 1000 gives 1200; the dialog packet is
     * sent at once while the client copy of the capability updates later.
     */
    private static void delayedSync(ServerPlayer sp) {
        sp.f_8924_.m_6937_(new TickTask(
                sp.f_8924_.m_129921_() + SYNC_DELAY,
                () -> NenSyncPacket.sendToPlayer(sp)));
    }

    // ── INTERACT ──
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Interaction runs once per hand, so the off-hand call is passed to keep the quest from
        // advancing twice in one click.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        // The client only reports success, which means every state change and the ServerPlayer
        // cast below happen on the server.
        if (this.m_9236_().f_46443_) return InteractionResult.SUCCESS;

        ServerPlayer sp = (ServerPlayer) player;
        // Players without the capability get no dialog, yet the method still returns SUCCESS.
        sp.getCapability(NenProvider.NEN_CAP).ifPresent(nen -> {

            // ── ALREADY LEARNED ──
            if (nen.hasNenType()) {
                WingDialogPacket.send(sp, "already_learned", 0);
                return;
            }

            int state = nen.getQuestState();

            // ── QUEST STATE 0: First talk ──
            if (state == 0) {
                // State 0 needs two clicks: the first sets the flag and syncs at once, and the
                // second moves to state 1 with progress reset.
                if (!nen.hasTalkedToKite()) {
                    nen.setTalkedToKite(true);
                    NenSyncPacket.sendToPlayer(sp);
                    WingDialogPacket.send(sp, "kite_intro", 0);
                } else {
                    nen.setQuestState(1);
                    nen.setQuestProgress(0);
                    WingDialogPacket.send(sp, "quest_fishing_start", 0);
                    delayedSync(sp);
                }
            }

            // ── QUEST STATE 1: Catch 5 fish ──
            else if (state == 1) {
                int fishCaught  = nen.getFishCaught();
                // HAS ROD?
                boolean hasRod = sp.m_150109_().m_18947_(GonsFishingRodItem.GONS_ROD.get()) > 0;
                if (!hasRod) {
                    WingDialogPacket.send(sp, "quest_fishing_no_rod", 0);
                } else if (fishCaught < 5) {
                    WingDialogPacket.send(sp, "quest_fishing_progress", fishCaught);
                } else {
                    nen.setQuestState(2);
                    nen.setQuestProgress(0);
                    // Clearing the fish counter stops old catches from carrying into a later
                    // fishing check.
                    nen.setFishCaught(0);
                    WingDialogPacket.send(sp, "quest_fishing_done", 0);
                    delayedSync(sp);
                }
            }

            // ── QUEST STATE 2: Kill 50 enemies ──
            else if (state == 2) {
                int prog = nen.getQuestProgress();
                // Any progress of 50 or more passes; a value of 57 is sent as-is with the done
                // message.
                if (prog >= 50) {
                    ItemStack portal = new ItemStack(ChimeraPortalItem.CHIMERA_PORTAL.get());
                    // When the inventory cannot take the portal, the player's drop call receives
                    // it instead, so the item is not silently lost.
                    if (!sp.m_150109_().m_36054_(portal))
                        sp.m_36176_(portal, false);
                    nen.setQuestState(3);
                    nen.setQuestProgress(0);
                    WingDialogPacket.send(sp, "quest_hunt_done", prog);
                    delayedSync(sp);
                } else {
                    WingDialogPacket.send(sp, "quest_hunt_progress", prog);
                }
            }

            // ── QUEST STATE 3: Defeat Chimera ──
            else if (state == 3) {
                WingDialogPacket.send(sp, "quest_chimera_remind", 0);
            }

            // ── QUEST STATE 4: Bring Nen Stone ──
            else if (state == 4) {
                boolean hasStone = false;
                int stoneSlot = -1;
                // The scan stops at the first slot holding a stone, and only one item is taken
                // from that stack.
                for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
                    ItemStack s = sp.m_150109_().m_8020_(i);
                    if (!s.m_41619_() && s.m_150930_(NenStoneItem.NEN_STONE.get())) {
                        hasStone = true; stoneSlot = i; break;
                    }
                }
                if (hasStone && stoneSlot >= 0) {
                    sp.m_150109_().m_8020_(stoneSlot).m_41774_(1);
                    ItemStack cup = new ItemStack(ExampleMod.WATER_CUP.get());
                    if (!sp.m_150109_().m_36054_(cup))
                        sp.m_36176_(cup, false);
                    nen.setQuestState(5);
                    nen.setQuestProgress(0);
                    WingDialogPacket.send(sp, "quest_stone_done", 0);
                    delayedSync(sp);
                } else {
                    WingDialogPacket.send(sp, "quest_stone_remind", 0);
                }
            }

            // ── ANY OTHER STATE ──
            else {
                WingDialogPacket.send(sp, "already_learned", 0);
            }
        });
        return InteractionResult.SUCCESS;
    }

    @Override public boolean m_6785_(double dist) { return false; }
    @Override public boolean m_20147_()           { return true; }

    /**
     * This override returns false for every source and amount and never calls super.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override public boolean m_6094_() { return false; }
}
