// Stand-in for Minecraft's NBT Tag: any value that can be put into a CompoundTag.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
