// Stand-in for Minecraft's GameRules: a server's boolean game rules (keepInventory).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key<BooleanValue> f_46133_ = new Key<>("keepInventory", false);

    private final Map<Key<?>, BooleanValue> rules = new HashMap<>();

    public BooleanValue m_46170_(Key<BooleanValue> key) {
        return rules.computeIfAbsent(key, k -> new BooleanValue(k.defaultValue));
    }

    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).get(); }

    public static final class Key<T> {
        private final String id;
        private final boolean defaultValue;

        private Key(String id, boolean defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        @Override public String toString() { return id; }
    }

    public static class BooleanValue {
        private boolean value;

        private BooleanValue(boolean value) { this.value = value; }

        /**
         * The server is ignored; the game uses it to tell listeners the rule changed.
         */
        public void m_46246_(boolean value, MinecraftServer server) { this.value = value; }

        public boolean get() { return value; }
    }
}
