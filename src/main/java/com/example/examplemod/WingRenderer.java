/*
 * Draws every WingEntity with a standard humanoid model built from a vanilla model layer and one
 * fixed skin texture; the 0.5f passed to the parent constructor is the shadow radius.
 */
package com.example.examplemod;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class WingRenderer extends HumanoidMobRenderer<WingEntity, HumanoidModel<WingEntity>> {

    // Skin texture
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("hxhmod", "textures/entity/kite.png");

    public WingRenderer(EntityRendererProvider.Context ctx) {
        super(ctx,
                new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171223_)),
                0.5f);
    }

    @Override
    public ResourceLocation m_5478_(WingEntity entity) {
        // Every entity gets the same texture, whatever its state.
        return TEXTURE;
    }
}
