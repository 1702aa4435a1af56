// Stand-in for Minecraft's Player: inventory and hands, messages shown to the player, drops.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public static AttributeSupplier createAttributes() {
        return new AttributeSupplier.Builder()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22281_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.1)
                .m_22265_();
    }

    @Override
    protected float eyeHeight() { return 1.62f; }

    public Inventory m_150109_() { return inventory; }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.selectedItem() : inventory.offhand();
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        // Armor slots fall through to the equipment map, so inventory saves never hold armor; the
        // game keeps armor in the inventory.
        if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.selected(), stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.setOffhand(stack);
        else super.m_8061_(slot, stack);
    }

    /** Shows a message in the chat, or above the hotbar when actionBar is set. */
    public void m_5661_(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.plain());
    }

    public void m_213846_(Component message) { m_5661_(message, false); }

    /** Throws the stack on the ground in front of the player. */
    public boolean m_36176_(ItemStack stack, boolean randomly) {
        // Only prints the stack; no item entity appears in the level, unlike the game, which
        // spawns one.
        System.out.println("[drop] " + stack);
        return true;
    }

    @Override
    public CompoundTag save() {
        CompoundTag tag = super.save();
        tag.m_128365_("Inventory", inventory.save());
        tag.m_128405_("SelectedItemSlot", inventory.selected());
        return tag;
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        inventory.load(tag.m_128469_("Inventory"));
        inventory.select(tag.m_128451_("SelectedItemSlot"));
    }
}
