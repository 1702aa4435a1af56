// Stand-in for Minecraft's MobRenderer: draws a mob with its model and shadow.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Mob;

public abstract class MobRenderer<T extends Mob, M extends EntityModel<T>> extends EntityRenderer<T> {
    /**
     * Model and shadow radius feed only toString; this stub draws nothing.
     */
    private final M model;
    private final float shadowRadius;

    public MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    @Override
    public String toString() { return getClass().getSimpleName() + " (" + model + ", shadow " + shadowRadius + ")"; }
}
