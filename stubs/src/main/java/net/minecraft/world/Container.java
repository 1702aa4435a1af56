// Stand-in for Minecraft's Container: something that holds item slots.
package net.minecraft.world;

public interface Container {
}
