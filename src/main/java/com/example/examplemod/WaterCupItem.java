/*
 * Defines an item that, when used on the server, assigns the player a random Nen type once their
 * quest state reaches 4. Below that state, use is refused. After a type is set, use only reports
 * the existing type. On first assignment, one item is consumed, the capability is synced, and
 * chat, a title and a sound announce the type.
 */
package com.example.examplemod;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class WaterCupItem extends Item {
    /**
     * The random pick is bounded by NEN_TYPES.length, so adding an entry here makes it selectable
     * with no other change.
     */
    private static final String[] NEN_TYPES = {
            "Enhancer", "Transmuter", "Conjurer",
            "Emitter", "Manipulator", "Specialist"
    };

    public WaterCupItem() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // When level.f_46443_ is set, the method returns at once with the held stack and touches
        // no capability data.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19098_(player.m_21120_(hand));
        }

        if (player instanceof ServerPlayer serverPlayer) {
            player.getCapability(NenProvider.NEN_CAP).ifPresent(nen -> {
                // Any state below 4 is refused, since QuestUpdatePacket only hands over the cup at
                // state 4.
                if (nen.getQuestState() < 4) {
                    player.m_213846_(Component.m_237113_(
                            "§cYou are not ready for this yet. Complete Kite's tasks first."));
                    return;
                }

                if (!nen.hasNenType()) {
                    String nenType = NEN_TYPES[level.f_46441_.m_188503_(NEN_TYPES.length)];
                    nen.setNenType(nenType);
                    // The sync must follow setNenType so the client receives the new type.
                    player.m_21120_(hand).m_41774_(1);

                    NenSyncPacket.sendToPlayer(serverPlayer);

                    player.m_213846_(Component.m_237113_(
                            "§7The water in the cup begins to move..."));
                    player.m_213846_(Component.m_237113_(
                            "§6✦ Your Nen Type is: §b§l" + nenType + " §6✦"));

                    serverPlayer.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(
                            Component.m_237113_("§b✦ " + nenType.toUpperCase() + " ✦")));
                    serverPlayer.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(
                            Component.m_237113_("§7Your Nen has awakened. Press §eB §7to activate your aura.")));
                    // Fade in, stay and fade out in ticks: half a second, four seconds and one
                    // second at 20 ticks per second.
                    serverPlayer.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 80, 20));

                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_12496_, SoundSource.PLAYERS, 1.0f, 1.0f);
                } else {
                    player.m_213846_(Component.m_237113_(
                            "§cYou already know your Nen Type: §b" + nen.getNenType()));
                }
            });
            // This is returned whether the player was refused, newly assigned or already typed,
            // because the return inside the capability callback only exits that callback.
            return InteractionResultHolder.m_19090_(player.m_21120_(hand));
        }

        // This is reached only when the player is not a ServerPlayer.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }
}
