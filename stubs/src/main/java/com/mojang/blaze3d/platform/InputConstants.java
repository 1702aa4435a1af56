// Stand-in for Blaze3D's InputConstants: GLFW key codes and the keys they name.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

public class InputConstants {
    public static final int KEY_B = 66, KEY_C = 67, KEY_F = 70, KEY_G = 71, KEY_N = 78, KEY_V = 86, KEY_X = 88, KEY_Z = 90;
    public static final int KEY_SPACE = 32, KEY_ESCAPE = 256, KEY_LSHIFT = 340;

    public enum Type {
        KEYSYM;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key m_84895_(int code) { return keys.computeIfAbsent(code, c -> new Key(this, c)); }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public int value() { return value; }

        public Component m_84875_() {
            if (value >= 65 && value <= 90) return Component.m_237113_(String.valueOf((char) value));
            // This returns fixed English names, unlike Minecraft, which asks GLFW for the key's
            // name and otherwise gives a translatable key.keyboard name.
            return Component.m_237113_(switch (value) {
                case KEY_SPACE -> "Space";
                case KEY_ESCAPE -> "Escape";
                case KEY_LSHIFT -> "Left Shift";
                default -> "key." + type.name().toLowerCase() + "." + value;
            });
        }

        @Override public String toString() { return m_84875_().getString(); }
    }
}
