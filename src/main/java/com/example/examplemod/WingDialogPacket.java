/*
 * Message that opens a WingDialogScreen built from a dialog key and a quest progress value. send()
 * addresses it to one player's connection, and on receipt handle() queues the screen to open on
 * the client.
 */
package com.example.examplemod;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class WingDialogPacket {
    private final String dialogKey;
    private final int questProgress;

    public WingDialogPacket(String dialogKey, int questProgress) {
        this.dialogKey = dialogKey;
        this.questProgress = questProgress;
    }

    /**
     * The key is written before the int, and decode reads them back in that order. Java evaluates
     * constructor arguments left to right, so the pairing holds.
     */
    public static void encode(WingDialogPacket p, FriendlyByteBuf buf) {
        buf.m_130070_(p.dialogKey);
        buf.writeInt(p.questProgress);
    }

    public static WingDialogPacket decode(FriendlyByteBuf buf) {
        return new WingDialogPacket(buf.m_130277_(), buf.readInt());
    }

    public static void handle(WingDialogPacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Client-side: open the dialog screen
            Minecraft mc = Minecraft.m_91087_();
            // The screen opens only while mc.f_91074_ is set; otherwise the packet is dropped
            // without any message.
            if (mc.f_91074_ != null) {
                mc.m_91152_(new WingDialogScreen(p.dialogKey, p.questProgress));
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Targets only the given player, through the connection held in its f_8906_ field.
     */
    public static void send(ServerPlayer player, String dialogKey, int questProgress) {
        ModPackets.CHANNEL.sendTo(
                new WingDialogPacket(dialogKey, questProgress),
                player.f_8906_.f_9742_,
                NetworkDirection.PLAY_TO_CLIENT);
    }
}
