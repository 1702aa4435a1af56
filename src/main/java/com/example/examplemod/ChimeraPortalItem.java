/*
 * A single-stack item that, when used with f_46443_ false, sends a ServerPlayer into the Chimera
 * arena through ChimeraArenaManager.enterArena. It refuses, with a message, if the player is
 * already in the arena or their NEN_CAP quest state is not 3. The tooltip shows three fixed lines.
 */
package com.example.examplemod;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ChimeraPortalItem extends Item {

    /**
     * Kept separate from ExampleMod.ITEMS; the ExampleMod constructor attaches it to the mod bus.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, ExampleMod.MODID);

    public static final RegistryObject<Item> CHIMERA_PORTAL =
            ITEMS.register("chimera_portal",
                    () -> new ChimeraPortalItem(new Item.Properties().m_41487_(1)));

    public ChimeraPortalItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // On the client the held stack comes back through m_19098_ and no arena logic runs.
        if (level.f_46443_) return InteractionResultHolder.m_19098_(player.m_21120_(hand));

        if (player instanceof ServerPlayer serverPlayer) {
            if (ChimeraArenaManager.isInArena(serverPlayer)) {
                serverPlayer.m_5661_(Component.m_237113_("§cYou are already in the arena!"), true);
                return InteractionResultHolder.m_19100_(player.m_21120_(hand));
            }

            // must be on quest state 3
            boolean[] hasQuest = {false};
            serverPlayer.getCapability(NenProvider.NEN_CAP).ifPresent(nen -> {
                if (nen.getQuestState() == 3) hasQuest[0] = true;
            });

            if (!hasQuest[0]) {
                serverPlayer.m_5661_(
                        Component.m_237113_("§cYou are not ready for this challenge!"), true);
                return InteractionResultHolder.m_19100_(player.m_21120_(hand));
            }

            ChimeraArenaManager.enterArena(serverPlayer);
            // Only this path returns m_19090_; both refusals return m_19100_.
            return InteractionResultHolder.m_19090_(player.m_21120_(hand));
        }
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /**
     * The lines are fixed and do not depend on the stack, level or flag.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§7Right-click to enter the Chimera's Arena."));
        tooltip.add(Component.m_237113_("§cWarning: §7Death will return you to your position."));
        tooltip.add(Component.m_237113_("§4Defeat the Chimera to complete your training."));
    }
}
