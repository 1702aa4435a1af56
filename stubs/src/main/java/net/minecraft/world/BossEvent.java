// Stand-in for Minecraft's BossEvent: the boss bar's name, colour and style.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

/**
 * Has no UUID, no setters and no darken, music or fog flags, unlike Minecraft.
 */
public abstract class BossEvent {
    protected final Component name;
    protected final BossBarOverlay overlay;
    protected BossBarColor color;
    protected float progress = 1.0f;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }

    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
}
