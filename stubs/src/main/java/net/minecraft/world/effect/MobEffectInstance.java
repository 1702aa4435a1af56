// Stand-in for Minecraft's MobEffectInstance: an effect with its remaining ticks and amplifier.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private final int amplifier;
    private final boolean ambient, visible;
    private int duration;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
    }

    public MobEffect effect() { return effect; }
    public int duration() { return duration; }
    public int amplifier() { return amplifier; }

    // Host: one tick passes; false once the effect has run out.
    public boolean tickDown() { return --duration > 0; }

    @Override
    public String toString() {
        return effect + " x" + (amplifier + 1) + " " + duration + "t" + (ambient ? " ambient" : "") + (visible ? "" : " hidden");
    }
}
