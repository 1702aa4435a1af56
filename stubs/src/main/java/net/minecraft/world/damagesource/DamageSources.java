// Stand-in for Minecraft's DamageSources: makes the damage sources a level hands out.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269075_(Player player) { return new DamageSource("player", player, player); }

    public DamageSource generic() { return new DamageSource("generic", null, null); }
}
