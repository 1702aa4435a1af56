// Stand-in for Minecraft's ParticleOptions: what kind of particle to show (toString describes it).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
