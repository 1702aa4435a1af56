/*
 * Request from a player to toggle their active Nen technique. On the server it requires a Nen type
 * and an active aura, showing an error and changing nothing if either is missing. It then switches
 * the technique and syncs the capability back.
 */
package com.example.examplemod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class TechniquePacket {
    private final String technique;

    public TechniquePacket(String technique) {
        this.technique = technique;
    }

    public static void encode(TechniquePacket p, FriendlyByteBuf buf) {
        buf.m_130070_(p.technique);
    }

    public static TechniquePacket decode(FriendlyByteBuf buf) {
        return new TechniquePacket(buf.m_130277_());
    }

    public static void handle(TechniquePacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                player.getCapability(NenProvider.NEN_CAP).ifPresent(nen -> {
                    // The checks run in this order, so a player lacking both sees only the Nen
                    // type message.
                    if (!nen.hasNenType()) {
                        player.m_5661_(Component.m_237113_("§cDiscover your Nen type first!"), true);
                        return;
                    }
                    if (!nen.isAuraActive()) {
                        player.m_5661_(Component.m_237113_("§cActivate your aura first!"), true);
                        return;
                    }

                    // Sending the current technique again turns it off by storing "none". Any
                    // other name replaces the current one and is stored exactly as sent.
                    String current = nen.getActiveTechnique();
                    if (current.equals(p.technique)) {
                        nen.setActiveTechnique("none");
                    } else {
                        nen.setActiveTechnique(p.technique);
                    }
                    NenSyncPacket.sendToPlayer(player);
                });
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
