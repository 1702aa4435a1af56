/*
 * Client-only animation state for an overdrive effect, held in one shared instance reached through
 * get(). Callers set the active, overdriveReady and boosted flags and call the trigger methods,
 * then tick() advances the rotation angles and ramps the two burst timers, which renderers read
 * from the public fields.
 */
package com.example.examplemod;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class OverdriveEffectState {

    private static final OverdriveEffectState INSTANCE = new OverdriveEffectState();
    public static OverdriveEffectState get() { return INSTANCE; }

    public boolean  active        = false;
    public boolean  overdriveReady = false;
    public boolean  boosted       = false;

    public float  spiralAngle      = 0f;
    public float  spiralAngle2     = 120f;
    public float  ringAngle        = 0f;
    public float  corePhase        = 0f;

    public boolean attackBurst     = false;
    public float   attackBurstTime = 0f;
    public double  attackX, attackY, attackZ;

    public boolean  activationBurst     = false;
    public float    activationBurstTime = 0f;

    public void tick() {
        // Boosting speeds every rotation by 30%, so the first spiral turns 5.85 degrees per tick
        // instead of 4.5.
        float mult = boosted ? 1.3f : 1.0f;
        // With neither flag set the angles freeze where they are rather than resetting.
        if (active || overdriveReady) {
            spiralAngle  = (spiralAngle  + 4.5f * mult) % 360f;
            spiralAngle2 = (spiralAngle2 + 6.0f * mult) % 360f;
            ringAngle    = (ringAngle    + 2.0f * mult) % 360f;
            // The core phase wraps at 2π radians, unlike the angles above, which wrap at 360
            // degrees.
            corePhase    = (float)((corePhase + 0.08f * mult) % (Math.PI * 2));
        }
        if (activationBurst) {
            // Rising by 0.06, the timer reaches its cap of 1 on about the 17th tick, which also
            // ends the burst. It then decays at half that rate, taking about 34 ticks to return to
            // 0.
            activationBurstTime = Math.min(1f, activationBurstTime + 0.06f);
            if (activationBurstTime >= 1f) activationBurst = false;
        } else {
            activationBurstTime = Math.max(0f, activationBurstTime - 0.03f);
        }
        if (attackBurst) {
            // The attack burst is quicker: about 12 ticks up at 0.09 and about 17 ticks back down
            // at 0.06.
            attackBurstTime = Math.min(1f, attackBurstTime + 0.09f);
            if (attackBurstTime >= 1f) attackBurst = false;
        } else {
            attackBurstTime = Math.max(0f, attackBurstTime - 0.06f);
        }
    }

    public void triggerAttackBurst(double x, double y, double z) {
        // Restarting from 0 lets a new attack cut off one still in progress.
        attackBurst = true; attackBurstTime = 0f;
        attackX = x; attackY = y; attackZ = z;
    }

    public void triggerActivationBurst() {
        activationBurst = true; activationBurstTime = 0f;
    }

    /**
     * Restores every field to its starting value except the stored attack position.
     */
    public void reset() {
        active = overdriveReady = boosted = false;
        spiralAngle = 0f; spiralAngle2 = 120f; ringAngle = 0f; corePhase = 0f;
        activationBurst = false; activationBurstTime = 0f;
        attackBurst = false; attackBurstTime = 0f;
    }
}
