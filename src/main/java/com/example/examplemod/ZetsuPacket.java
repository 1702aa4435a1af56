/*
 * Carries no data and, on the server, toggles Zetsu for the player who sent it. Starting Zetsu
 * sets it draining and turns off aura and any active technique. A press while Zetsu is active or
 * draining clears both flags. After either change, the new state is synced back to that player.
 */
package com.example.examplemod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ZetsuPacket {
    public static void encode(ZetsuPacket msg, FriendlyByteBuf buf) {}
    public static ZetsuPacket decode(FriendlyByteBuf buf) { return new ZetsuPacket(); }

    public static void handle(ZetsuPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // A packet with no sending player does nothing.
            if (player == null) return;

            player.getCapability(NenProvider.NEN_CAP).ifPresent(cap -> {
                if (!cap.hasNenType()) {
                    // A player without a Nen type gets this message, and nothing changes or syncs.
                    player.m_5661_(Component.m_237113_("§cDiscover your Nen type first!"), true);
                    return;
                }
                if (cap.isZetsuActive() || cap.isZetsuDraining()) {
                    cap.setZetsuActive(false);
                    cap.setZetsuDraining(false);
                } else {
                    cap.setZetsuDraining(true);
                    cap.setAuraActive(false);
                    cap.setActiveTechnique("none");
                }
                NenSyncPacket.sendToPlayer(player);
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
