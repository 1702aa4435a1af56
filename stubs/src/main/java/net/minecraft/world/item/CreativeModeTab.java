// Stand-in for Minecraft's CreativeModeTab: a titled tab whose generator lists its items.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Builder b) {
        this.title = b.title;
        this.icon = b.icon;
        this.generator = b.generator;
    }

    public static Builder builder() { return new Builder(); }

    public Component m_40786_() { return title; }

    // Host: the icon the tab shows.
    public ItemStack icon() { return icon == null ? ItemStack.f_41583_ : icon.get(); }

    // Host: runs the generator and returns the stacks it put in.
    public List<ItemStack> displayItems() {
        List<ItemStack> items = new ArrayList<>();
        // Repeats are kept; Minecraft's display builder throws on a stack added twice.
        if (generator != null) generator.accept(new ItemDisplayParameters(), item -> items.add(new ItemStack(item)));
        return items;
    }

    public static class Builder {
        private Component title = Component.m_237113_("");
        private Supplier<ItemStack> icon;
        private DisplayItemsGenerator generator;

        public Builder m_257941_(Component title) { this.title = title; return this; }
        public Builder m_257737_(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public Builder m_257501_(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters params, Output output);
    }

    public interface Output {
        void m_246326_(ItemLike item);
    }

    /**
     * Empty here; Minecraft's parameters carry the enabled features and whether operator items
     * show.
     */
    public static final class ItemDisplayParameters {
    }
}
