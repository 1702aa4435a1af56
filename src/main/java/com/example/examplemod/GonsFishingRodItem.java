/*
 * Adds a fishing rod item that keeps vanilla rod behaviour and is registered lazily as
 * "gons_fishing_rod" in the "hxhmod" namespace.
 */
package com.example.examplemod;

import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class GonsFishingRodItem extends FishingRodItem {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "hxhmod");

    /**
     * The supplier builds the item only when Forge fills the item registry, not when this class
     * loads.
     */
    public static final RegistryObject<Item> GONS_ROD =
            ITEMS.register("gons_fishing_rod", () -> new GonsFishingRodItem(
                    new Item.Properties().m_41487_(1).m_41503_(256)
            ));

    public GonsFishingRodItem(Properties props) { super(props); }
}
