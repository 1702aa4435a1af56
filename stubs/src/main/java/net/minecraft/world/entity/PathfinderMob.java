// Stand-in for Minecraft's PathfinderMob; also the plain mob the host makes for other minecraft: ids.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class PathfinderMob extends Mob {
    public PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
