/*
 * Defines a plain item and registers it under the hxhmod namespace. Its only behavior beyond the
 * default is one fixed tooltip line. NEN_STONE resolves only after ITEMS has been registered on
 * the mod event bus.
 */
package com.example.examplemod;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

public class NenStoneItem extends Item {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "hxhmod");

    /**
     * Forge invokes this supplier at registration time, not when the class loads.
     */
    public static final RegistryObject<Item> NEN_STONE = ITEMS.register("nen_stone",
            NenStoneItem::new);

    public NenStoneItem() {
        super(new Item.Properties());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        // Added on every call, regardless of stack, level or flag. The section-sign code at the
        // start sets the line's color.
        tooltip.add(Component.m_237113_("§7Give it to Wing to complete the third quest."));
    }
}
