// Stand-in for Minecraft's PathNavigation: remembers where a mob was told to go (no pathfinding).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;

public class PathNavigation {
    private Entity target;
    private double speed;

    /**
     * Always true here; Minecraft gives false when no path is found.
     */
    public boolean m_5624_(Entity target, double speed) {
        this.target = target;
        this.speed = speed;
        return true;
    }

    // Host: the entity last moved to (null if none) and the speed asked for.
    public Entity target() { return target; }
    public double speed() { return speed; }
}
