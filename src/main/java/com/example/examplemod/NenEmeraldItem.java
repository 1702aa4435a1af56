/*
 * Declares a plain Item subclass and registers one instance under hxhmod:nen_emerald through a
 * deferred register, built with m_41487_(64) properties.
 */
package com.example.examplemod;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class NenEmeraldItem extends Item {

    /**
     * Entries are created only after this register is attached to the mod event bus.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "hxhmod");

    public static final RegistryObject<Item> NEN_EMERALD =
            ITEMS.register("nen_emerald",
                    () -> new NenEmeraldItem(new Item.Properties().m_41487_(64)));

    public NenEmeraldItem(Item.Properties props) { super(props); }
}
