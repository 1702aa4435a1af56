// Stand-in for Forge's ItemFishedEvent: posted when a player's rod brings up its drops; cancelling keeps them.
package net.minecraftforge.event.entity.player;

import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class ItemFishedEvent extends PlayerEvent {
    /** The drops are handed out by the host unless the event is cancelled; the mod does not read them. */
    public ItemFishedEvent(Player player, List<ItemStack> drops) {
        super(player);
    }
}
