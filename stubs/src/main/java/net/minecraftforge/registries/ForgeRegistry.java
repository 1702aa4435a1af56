// Stand-in for Forge's ForgeRegistry: a map of ids to entries, open to registration at any time.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<T> implements IForgeRegistry<T> {
    private final String name;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> idOf = new IdentityHashMap<>();

    public ForgeRegistry(String name) {
        this.name = name;
    }

    /**
     * Forge freezes its registries after loading and then rejects new entries, while this stub
     * accepts them.
     */
    @Override
    public void register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate " + name + " registration: " + id);
        if (idOf.containsKey(value)) throw new IllegalStateException(name + " " + value + " is already registered as " + idOf.get(value));
        byId.put(id, value);
        idOf.put(value, id);
    }

    @Override
    public T getValue(ResourceLocation id) {
        return byId.get(id);
    }

    @Override
    public ResourceLocation getKey(T value) {
        return idOf.get(value);
    }

    @Override
    public Collection<T> getValues() {
        return Collections.unmodifiableCollection(byId.values());
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public String toString() {
        return name;
    }
}
