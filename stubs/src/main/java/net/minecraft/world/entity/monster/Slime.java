// Stand-in for Minecraft's Slime: a mob with a size.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Slime extends Mob implements Enemy {
    private int size = 1;

    public Slime(EntityType<? extends Slime> type, Level level) {
        super(type, level);
    }

    public int m_33632_() { return size; }
    /**
     * Stores only; Minecraft's setSize also clamps the size and rescales health.
     */
    public void setSize(int size) { this.size = size; }
}
