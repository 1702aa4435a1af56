// Stand-in for Minecraft's SoundManager: records the sounds the client plays (prints nothing).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    private final List<String> played = new ArrayList<>();

    public void m_120367_(SimpleSoundInstance sound) { played.add(sound.toString()); }

    // Host: each sound played, as "id pitch 0.60".
    public List<String> played() { return Collections.unmodifiableList(played); }
}
