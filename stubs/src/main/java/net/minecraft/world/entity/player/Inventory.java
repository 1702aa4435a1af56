// Stand-in for Minecraft's player Inventory: 36 slots with a selected one, plus the off hand.
package net.minecraft.world.entity.player;

import java.util.function.Predicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.resources.ResourceLocation;

public class Inventory implements Container {
    public static final int SIZE = 36;
    private final ItemStack[] items = new ItemStack[SIZE];
    private ItemStack offhand = ItemStack.f_41583_;
    private int selected;

    public Inventory() {
        m_6211_();
    }

    /**
     * 36 here; the game's inventory also counts four armor slots and the off hand, 41 in all.
     */
    public int m_6643_() { return SIZE; }

    public ItemStack m_8020_(int slot) { return items[slot]; }

    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    public int selected() { return selected; }
    public void select(int slot) { selected = slot; }
    public ItemStack selectedItem() { return items[selected]; }
    public ItemStack offhand() { return offhand; }
    public void setOffhand(ItemStack stack) { offhand = stack; }

    /** Adds the stack, merging into stacks of the same item up to its max size; false when some is left over. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int max = stack.m_41720_().maxStackSize();
        for (int i = 0; i < SIZE && !stack.m_41619_(); i++) {
            ItemStack slot = items[i];
            // Merging matches on item alone, ignoring tags, and never tries the selected slot or
            // the off hand first as the game does.
            if (!slot.m_41619_() && slot.m_41720_() == stack.m_41720_() && slot.m_41613_() < max) {
                int moved = Math.min(max - slot.m_41613_(), stack.m_41613_());
                slot.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < SIZE && !stack.m_41619_(); i++) {
            if (items[i].m_41619_()) {
                int moved = Math.min(max, stack.m_41613_());
                items[i] = new ItemStack(stack.m_41720_(), moved);
                stack.m_41774_(moved);
            }
        }
        return stack.m_41619_();
    }

    public int m_18947_(Item item) {
        int count = 0;
        for (ItemStack stack : items) if (stack.m_41720_() == item) count += stack.m_41613_();
        if (offhand.m_41720_() == item) count += offhand.m_41613_();
        return count;
    }

    /** Removes up to max items that match (all of them when max is negative) and says how many. */
    public int m_36022_(Predicate<ItemStack> matches, int max, Container craftSlots) {
        // craftSlots, the off hand and armor are never searched, and max 0 returns 0; the game
        // searches them and with max 0 only counts the matches.
        int removed = 0;
        for (int i = 0; i < SIZE; i++) {
            ItemStack stack = items[i];
            if (stack.m_41619_() || !matches.test(stack)) continue;
            int take = max < 0 ? stack.m_41613_() : Math.min(max - removed, stack.m_41613_());
            stack.m_41774_(take);
            if (stack.m_41619_()) items[i] = ItemStack.f_41583_;
            removed += take;
            if (max >= 0 && removed >= max) break;
        }
        return removed;
    }

    public void m_6211_() {
        for (int i = 0; i < SIZE; i++) items[i] = ItemStack.f_41583_;
        offhand = ItemStack.f_41583_;
    }

    public void copyFrom(Inventory other) {
        for (int i = 0; i < SIZE; i++) items[i] = other.items[i].m_41777_();
        offhand = other.offhand.m_41777_();
        selected = other.selected;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        for (int i = 0; i < SIZE; i++) {
            if (items[i].m_41619_()) continue;
            CompoundTag slot = new CompoundTag();
            slot.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(items[i].m_41720_())));
            slot.m_128405_("Count", items[i].m_41613_());
            tag.m_128365_(String.valueOf(i), slot);
        }
        return tag;
    }

    public void load(CompoundTag tag) {
        m_6211_();
        for (int i = 0; i < SIZE; i++) {
            if (!tag.m_128441_(String.valueOf(i))) continue;
            CompoundTag slot = tag.m_128469_(String.valueOf(i));
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(slot.m_128461_("id")));
            if (item != null) items[i] = new ItemStack(item, slot.m_128451_("Count"));
        }
    }
}
