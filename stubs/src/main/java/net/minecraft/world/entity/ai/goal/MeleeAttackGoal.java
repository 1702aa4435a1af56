// Stand-in for Minecraft's MeleeAttackGoal: chase and hit the target (stored only).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    private final double speed;

    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followWithoutSight) { this.speed = speed; }

    @Override public String toString() { return "MeleeAttackGoal " + speed; }
}
