// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: wander on land (stored only).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends Goal {
    private final double speed;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) { this.speed = speed; }

    @Override public String toString() { return "WaterAvoidingRandomStrollGoal " + speed; }
}
