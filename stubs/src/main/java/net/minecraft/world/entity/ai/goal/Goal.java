// Stand-in for Minecraft's AI Goal: stored on a mob, never run (the host has no AI).
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
}
