// Stand-in for Minecraft's Items: the vanilla items the mod names and its recipes use, registered under their minecraft: ids.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_42383_ = register("iron_sword", new SwordItem(new Item.Properties().m_41503_(250)));
    public static final Item f_42425_ = register("stone_sword", new SwordItem(new Item.Properties().m_41503_(131)));
    /**
     * Plain items here; Minecraft's iron armour pieces are ArmorItem.
     */
    public static final Item f_42468_ = register("iron_helmet", new Item(new Item.Properties().m_41503_(165)));
    public static final Item f_42469_ = register("iron_chestplate", new Item(new Item.Properties().m_41503_(240)));
    public static final Item f_42470_ = register("iron_leggings", new Item(new Item.Properties().m_41503_(225)));
    public static final Item f_42471_ = register("iron_boots", new Item(new Item.Properties().m_41503_(195)));
    // Host: the fish the host's fish action brings up.
    public static final Item COD = register("cod", new Item(new Item.Properties()));

    static {
        // recipe ingredients, found by id only
        for (String id : new String[] {"iron_ingot", "stick", "diamond", "lapis_lazuli", "blue_stained_glass"}) {
            register(id, new Item(new Item.Properties()));
        }
        register("fishing_rod", new FishingRodItem(new Item.Properties().m_41503_(64)));
    }

    private static Item register(String path, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", path), item);
        return item;
    }
}
