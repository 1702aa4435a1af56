// Stand-in for Minecraft's Registry: answers the id an entry is registered under.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    /** getKey: the entry's id, null when it is not registered. */
    ResourceLocation m_7981_(T value);
}
