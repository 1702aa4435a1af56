/*
 * Handles a payload-free message on the server that flips the sending player's aura state, refuses
 * players without a Nen type, and resyncs their Nen data afterward.
 */
package com.example.examplemod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class AuraTogglePacket {
    /**
     * Writes nothing, so every decoded message is identical.
     */
    public static void encode(AuraTogglePacket msg, FriendlyByteBuf buf) {}
    public static AuraTogglePacket decode(FriendlyByteBuf buf) { return new AuraTogglePacket(); }

    public static void handle(AuraTogglePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            player.getCapability(NenProvider.NEN_CAP).ifPresent(cap -> {
                if (!cap.hasNenType()) {
                    player.m_5661_(Component.m_237113_("§cDiscover your Nen type first!"), true);
                    return;
                }
                cap.setAuraActive(!cap.isAuraActive());
                // Reads the state just flipped, so the technique resets only when this toggle
                // turned aura off.
                if (!cap.isAuraActive()) cap.setActiveTechnique("none");
                NenSyncPacket.sendToPlayer(player);
            });
        });
        // Runs immediately, before the queued work executes.
        ctx.get().setPacketHandled(true);
    }
}
