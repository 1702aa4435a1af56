/*
 * Carries a quest state and progress pair from a client to the server, where handle writes both
 * into the sending player's Nen capability and then syncs that capability back with NenSyncPacket.
 * encode and decode must keep the same field order: state first, then progress, each as a
 * four-byte int.
 */
package com.example.examplemod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class QuestUpdatePacket {
    private final int newState;
    private final int newProgress;

    public QuestUpdatePacket(int newState, int newProgress) {
        this.newState = newState;
        this.newProgress = newProgress;
    }

    public static void encode(QuestUpdatePacket p, FriendlyByteBuf buf) {
        buf.writeInt(p.newState);
        buf.writeInt(p.newProgress);
    }

    public static QuestUpdatePacket decode(FriendlyByteBuf buf) {
        return new QuestUpdatePacket(buf.readInt(), buf.readInt());
    }

    public static void handle(QuestUpdatePacket p, Supplier<NetworkEvent.Context> ctx) {
        // The work is queued through enqueueWork, and getSender is read inside it; when no sender
        // is present, nothing is changed or synced.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                player.getCapability(NenProvider.NEN_CAP).ifPresent(nen -> {
                    nen.setQuestState(p.newState);
                    nen.setQuestProgress(p.newProgress);

                    // State 4: take one nen stone and hand over the water cup
                    if (p.newState == 4) {
                        // The water cup is only given when this call returns a count above zero.
                        if (player.m_150109_().m_36022_(i -> i.m_150930_(NenStoneItem.NEN_STONE.get()), 1, null) > 0)
                            player.m_150109_().m_36054_(new ItemStack(ExampleMod.WATER_CUP.get()));
                    }

                    NenSyncPacket.sendToPlayer(player);
                });
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
