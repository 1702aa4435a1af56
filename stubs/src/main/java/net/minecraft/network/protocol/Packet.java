// Stand-in for Minecraft's Packet: marks what a packet listener sends to a client.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
