// Stand-in for Forge's IForgeRegistry: entries by id, in registration order.
package net.minecraftforge.registries;

import java.util.Collection;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<T> {
    void register(ResourceLocation id, T value);

    /** null when nothing is registered under the id */
    T getValue(ResourceLocation id);

    /** null when the value is not registered */
    ResourceLocation getKey(T value);

    Collection<T> getValues();

    boolean containsKey(ResourceLocation id);
}
