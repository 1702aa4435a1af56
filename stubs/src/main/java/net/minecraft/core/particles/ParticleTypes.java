// Stand-in for Minecraft's ParticleTypes: the simple particles the mod names.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

/**
 * Only four of Minecraft's many particle types are defined here.
 */
public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = type("flame");
    public static final SimpleParticleType f_123766_ = type("cloud");
    public static final SimpleParticleType f_123810_ = type("end_rod");
    public static final SimpleParticleType f_123813_ = type("explosion");

    private static SimpleParticleType type(String path) { return new SimpleParticleType(new ResourceLocation("minecraft", path)); }
}
