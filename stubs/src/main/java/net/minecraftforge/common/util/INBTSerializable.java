// Stand-in for Forge's INBTSerializable: an object saved to and loaded from an NBT tag.
package net.minecraftforge.common.util;

public interface INBTSerializable<T> {
    T serializeNBT();

    void deserializeNBT(T nbt);
}
