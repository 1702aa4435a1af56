/*
 * Runs a short horizontal dash that the client triggers and the server carries out. On the first
 * client tick where both watched keys are held together, DashInputHandler sends the player's yaw
 * as a single float. handle queues the server-side work. It checks the sender's capability
 * ("Transmuter" type and special active), the "dash_cd" counter in persistent data, a finite yaw
 * and a level test, then moves the player 3 blocks along the yaw. After the move it adds an 8-tick
 * effect, plays two sounds, sets the counter to 40 and calls NenSyncPacket.sendToPlayer.
 * DashCooldownTicker lowers every player's counter by one per server tick, so dashes are at least
 * 40 ticks apart.
 */
package com.example.examplemod;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;

/**
 * ゴッドスピード ダッシュ
 * 入力: Shift + Jump 同時押し
 * C2S: 向いてる方向（yaw）を送って3マス前進
 * 補助エフェクト: 8tick
 * クールダウン: 40tick
 */
public class GodSpeedDash {

    /**
     * Yaw in degrees and the only payload field; the server rejects NaN or infinite values before
     * using it.
     */
    private final float yaw;  // 向いてる方向（度）

    public GodSpeedDash(float yaw) { this.yaw = yaw; }
    /**
     * Must read exactly what toBytes writes, one float, or decoding falls out of step with
     * encoding.
     */
    public GodSpeedDash(FriendlyByteBuf buf) { this.yaw = buf.readFloat(); }
    public void toBytes(FriendlyByteBuf buf) { buf.writeFloat(yaw); }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        // The work is queued rather than run inline, so it touches the player and level on the
        // server thread.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            if (!(player.m_9236_() instanceof ServerLevel level)) return;

            player.getCapability(NenProvider.NEN_CAP).ifPresent(cap -> {
                if (!"Transmuter".equals(cap.getNenType())) return;
                if (!cap.isSpecialActive()) return;

                // クールダウン確認
                int cd = player.getPersistentData().m_128451_("dash_cd");
                // Any positive value means the last dash is still cooling down; DashCooldownTicker
                // counts it down.
                if (cd > 0) return;

                // yaw方向にベクトルを計算
                if (!Float.isFinite(yaw)) return;
                // Example: yaw 0 gives dx = -0, dz = 3 (a step along +Z); yaw 90 gives dx = -3 and
                // dz near 0.
                double rad = Math.toRadians(yaw);
                double dx = -Math.sin(rad) * 3.0;
                double dz =  Math.cos(rad) * 3.0;

                // 通り道にブロックがあればダッシュしない
                if (!level.m_45756_(player, player.m_20191_().m_82369_(new Vec3(dx, 0, dz)))) return;

                // 3マス前進
                Vec3 pos = player.m_20182_();
                // Y is passed through unchanged, so the dash is purely horizontal by (dx, dz).
                player.m_6021_(pos.f_82479_ + dx, pos.f_82480_, pos.f_82481_ + dz);

                // 補助エフェクト 8tick
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 8, 4, false, false));

                // 効果音
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12089_, SoundSource.PLAYERS, 0.4f, 2.0f);
                // A second sound with its own volume and pitch, layered over the first at the same
                // spot.
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11852_, SoundSource.PLAYERS, 0.5f, 1.8f);

                // クールダウン40tick
                player.getPersistentData().m_128405_("dash_cd", 40);
                NenSyncPacket.sendToPlayer(player);

            });
        });
        // Marked handled at once, before the queued work runs and whether or not the checks let
        // the dash happen.
        ctx.setPacketHandled(true);
        return true;
    }

    // クールダウン更新
    @Mod.EventBusSubscriber(modid = "hxhmod")
    public static class DashCooldownTicker {
        @SubscribeEvent
        public static void onServerTick(TickEvent.ServerTickEvent event) {
            // Only the END phase counts, so the counter drops once per tick and not twice.
            if (event.phase != TickEvent.Phase.END) return;
            for (ServerPlayer p : event.getServer().m_6846_().m_11314_()) {
                int cd = p.getPersistentData().m_128451_("dash_cd");
                // Stops at 0; a counter set to 40 reaches 0 after 40 server ticks.
                if (cd > 0) p.getPersistentData().m_128405_("dash_cd", cd - 1);
            }
        }
    }

    // Shift+Jump 同時押し検出（CLIENT専用）
    @Mod.EventBusSubscriber(modid = "hxhmod", value = Dist.CLIENT)
    @OnlyIn(Dist.CLIENT)
    public static class DashInputHandler {
        /**
         * Key states from the previous processed tick, used to detect the moment both become held.
         */
        private static boolean wasSneak  = false;
        private static boolean wasJump   = false;

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;
            var mc = Minecraft.m_91087_();
            // On an early return the saved states are not updated, so they keep the values from
            // the last processed tick.
            if (mc.f_91074_ == null || mc.f_91080_ != null) return;

            boolean sneaking = mc.f_91066_.f_92090_.m_90857_();
            boolean jumping  = mc.f_91066_.f_92089_.m_90857_();

            // 同時押しの立ち上がりを検出
            if (sneaking && jumping && (!wasSneak || !wasJump)) {
                // Reached only on the first tick both keys are held after at least one was up.
                // Holding both keeps sending nothing; releasing and re-pressing either one sends
                // again. The server repeats these capability checks, so this only saves a packet.
                mc.f_91074_.getCapability(NenProvider.NEN_CAP).ifPresent(cap -> {
                    if (!"Transmuter".equals(cap.getNenType())) return;
                    if (!cap.isSpecialActive()) return;

                    // yaw を取得して C2S で送る
                    float yaw = mc.f_91074_.m_146908_();
                    ModPackets.CHANNEL.sendToServer(new GodSpeedDash(yaw));
                });
            }

            // Saved after the check so the next tick compares against this tick's states.
            wasSneak = sneaking;
            wasJump  = jumping;
        }
    }
}
