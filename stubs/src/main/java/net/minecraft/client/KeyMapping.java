// Stand-in for Minecraft's KeyMapping: a named key binding with a click count and a held state.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    // Host: every mapping ever constructed, in order.
    public static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final String category;
    private final InputConstants.Key key;
    private int clicks;
    private boolean down;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.key = type.m_84895_(keyCode);
        ALL.add(this);
    }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public boolean m_90857_() { return down; }

    public boolean m_90832_(int keyCode, int scanCode) { return keyCode == key.value(); }

    public InputConstants.Key getKey() { return key; }

    // Host: input driving and description.
    public void click() { clicks++; }
    public void setDown(boolean down) { this.down = down; }
    public String getName() { return name; }
    public String getCategory() { return category; }
    public int keyCode() { return key.value(); }

    @Override public String toString() { return name + " [" + key + "]"; }
}
