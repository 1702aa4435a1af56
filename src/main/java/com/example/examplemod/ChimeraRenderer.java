/*
 * Draws the chimera boss with the stock zombie model shape and one fixed texture from the hxhmod
 * namespace.
 */
package com.example.examplemod;

import net.minecraft.client.model.ZombieModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class ChimeraRenderer extends MobRenderer<ChimeraBossEntity, ZombieModel<ChimeraBossEntity>> {

    /**
     * Shared by every chimera, since the texture lookup below ignores which entity is drawn.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("hxhmod", "textures/entity/chimera.png");

    public ChimeraRenderer(EntityRendererProvider.Context context) {
        // The model is built from a layer the context supplies; 0.5f is the shadow radius under
        // the mob.
        super(context, new ZombieModel<>(context.m_174023_(ModelLayers.f_171223_)), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(ChimeraBossEntity entity) {
        return TEXTURE;
    }
}
