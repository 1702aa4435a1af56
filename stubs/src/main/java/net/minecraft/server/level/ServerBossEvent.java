// Stand-in for Minecraft's ServerBossEvent: a boss bar shown to its players; prints each change they would see.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    public void m_6543_(ServerPlayer player) {
        if (players.contains(player)) return;
        players.add(player);
        show("added");
    }

    public void m_6539_(ServerPlayer player) {
        if (players.remove(player)) show("removed");
    }

    public void m_142711_(float progress) {
        String before = format(this.progress);
        this.progress = progress;
        // Minecraft sends an update on any change of progress; this stub reports one only when the
        // value rounded to two decimals changes.
        if (!before.equals(format(progress)) && !players.isEmpty()) show("progress " + format(progress));
    }

    public void m_6451_(BossBarColor color) {
        if (this.color == color) return;
        this.color = color;
        if (!players.isEmpty()) show("colour " + color);
    }

    public List<ServerPlayer> players() { return Collections.unmodifiableList(players); }
    public float progress() { return progress; }
    public BossBarColor color() { return color; }

    private static String format(float progress) { return String.format(Locale.ROOT, "%.2f", progress); }

    private void show(String what) { System.out.println("[boss bar] " + name.plain() + " " + what); }
}
