// Stand-in for Minecraft's SimpleSoundInstance: a sound to play with its pitch.
package net.minecraft.client.resources.sounds;

import java.util.Locale;

import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance {
    /**
     * Only sound and pitch are kept; Minecraft's sound instance also carries volume and position.
     */
    private final SoundEvent sound;
    private final float pitch;

    private SimpleSoundInstance(SoundEvent sound, float pitch) {
        this.sound = sound;
        this.pitch = pitch;
    }

    public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) { return new SimpleSoundInstance(sound, pitch); }

    public SoundEvent sound() { return sound; }
    public float pitch() { return pitch; }

    @Override public String toString() { return String.format(Locale.ROOT, "%s pitch %.2f", sound, pitch); }
}
