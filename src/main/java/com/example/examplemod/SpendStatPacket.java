/*
 * Request from a player to spend one stat point on a named Nen stat, with the name as its only
 * payload. handle() queues the change through enqueueWork and marks the packet handled straight
 * away. After the change, the sender's capability is sent back with NenSyncPacket.
 */
package com.example.examplemod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SpendStatPacket {
    private final String stat;

    public SpendStatPacket(String stat) {
        this.stat = stat;
    }

    public static void encode(SpendStatPacket packet, FriendlyByteBuf buf) {
        buf.m_130070_(packet.stat);
    }

    public static SpendStatPacket decode(FriendlyByteBuf buf) {
        return new SpendStatPacket(buf.m_130277_());
    }

    public static void handle(SpendStatPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // With no sender there is no capability to spend from, so the request is dropped.
            if (player == null) return;

            player.getCapability(NenProvider.NEN_CAP).ifPresent(nen -> {
                // With zero or fewer points the player sees an error, and no sync is sent.
                if (nen.getStatPoints() <= 0) {
                    player.m_5661_(Component.m_237113_("§cNo stat points available!"), true);
                    return;
                }

                // An unknown name changes no stat and costs no point but still triggers the sync
                // below. For example, "TEN" fails because the switch matches case-sensitively.
                boolean valid = true;
                switch (packet.stat) {
                    case "ten" -> nen.setTen(nen.getTen() + 1);
                    case "ren" -> nen.setRen(nen.getRen() + 1);
                    case "hatsu" -> nen.setHatsu(nen.getHatsu() + 1);
                    case "zetsu" -> nen.setZetsu(nen.getZetsu() + 1);
                    default -> valid = false;
                }

                if (valid) {
                    nen.setStatPoints(nen.getStatPoints() - 1);
                }

                NenSyncPacket.sendToPlayer(player);
            });
        });
        // This runs before the queued work has executed.
        ctx.get().setPacketHandled(true);
    }
}
