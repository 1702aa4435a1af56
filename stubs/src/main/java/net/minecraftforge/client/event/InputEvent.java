// Stand-in for Forge's InputEvent: posted after a key press has gone to its key mappings.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    /** The key, scan code, action and modifiers are not read by the mod (it asks its KeyMappings). */
    public static class Key extends InputEvent {
        public Key(int key, int scanCode, int action, int modifiers) {
        }
    }
}
