// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; title packets are shown as they arrive.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final Connection f_9742_;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.f_9742_ = new Connection(player);
    }

    /**
     * Prints titles and subtitles, drops other packets; the game sends every packet to clients.
     */
    public void m_9829_(Packet<?> packet) {
        if (packet instanceof ClientboundSetTitleTextPacket title) System.out.println("[title] " + title.text().plain());
        if (packet instanceof ClientboundSetSubtitleTextPacket subtitle) System.out.println("[subtitle] " + subtitle.text().plain());
    }
}
