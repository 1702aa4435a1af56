// Stand-in for Minecraft's FloatGoal: keep the mob afloat in water (stored only).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    public FloatGoal(Mob mob) { }
}
