// Stand-in for Minecraft's Connection: the link between the server and one player's client.
package net.minecraft.network;

import net.minecraft.server.level.ServerPlayer;

public class Connection {
    private final ServerPlayer player;

    public Connection(ServerPlayer player) {
        this.player = player;
    }

    // Host: the server-side player this connection belongs to.
    public ServerPlayer player() {
        return player;
    }
}
