// Stand-in for Minecraft's MobEffects: the effects the mod names.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;

public class MobEffects {
    public static final MobEffect f_19596_ = effect("speed");
    public static final MobEffect f_19597_ = effect("slowness");
    public static final MobEffect f_19598_ = effect("haste");
    public static final MobEffect f_19600_ = effect("strength");
    public static final MobEffect f_19606_ = effect("resistance");
    public static final MobEffect f_19610_ = effect("blindness");
    public static final MobEffect f_19613_ = effect("weakness");
    public static final MobEffect f_19616_ = effect("health_boost");
    public static final MobEffect f_19619_ = effect("glowing");

    /**
     * Unregistered and without category or colour, unlike Minecraft's registered effects.
     */
    private static MobEffect effect(String path) { return new MobEffect(new ResourceLocation("minecraft", path)); }
}
