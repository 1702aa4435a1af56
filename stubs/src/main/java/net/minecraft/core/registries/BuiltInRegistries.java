// Stand-in for Minecraft's BuiltInRegistries: the entity type registry, backed by Forge's ENTITY_TYPES.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

public class BuiltInRegistries {
    /** ENTITY_TYPE */
    public static final Registry<EntityType<?>> f_256780_ = ForgeRegistries.ENTITY_TYPES::getKey;
}
