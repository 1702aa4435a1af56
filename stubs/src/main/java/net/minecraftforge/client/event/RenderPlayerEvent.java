// Stand-in for Forge's RenderPlayerEvent: posted around the drawing of a player.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class RenderPlayerEvent extends PlayerEvent {
    private final PoseStack poseStack;
    private final float partialTick;

    /**
     * Takes no renderer, buffer source or packed light, which Forge's event also carries.
     */
    public RenderPlayerEvent(Player player, PoseStack poseStack, float partialTick) {
        super(player);
        this.poseStack = poseStack;
        this.partialTick = partialTick;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public float getPartialTick() {
        return partialTick;
    }

    public static class Post extends RenderPlayerEvent {
        public Post(Player player, PoseStack poseStack, float partialTick) {
            super(player, poseStack, partialTick);
        }
    }
}
