package com.example.examplemod;

import java.util.Random;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Vector3f;

// ─────────────────────────────────────────────────────────────────────────────
// OVERDRIVE PARTICLE RENDERER
//
// ===== AURA VISUAL DESIGN =====
// The aura is built from layered, procedurally animated particle spawners:
//
//   1. INNER CORE  – dense bright-yellow particle cloud directly around player.
//      Floats upward, pulsating in size with a sine phase.
//
//   2. SPIRAL ORBIT – several helical arms of particles plus one
//      counter-rotating arm, spiralling around the player at different
//      radii and heights, creating a "vortex" look.
//
//   3. OUTER RING – a wide horizontal ring that expands/contracts with a sine
//      curve, with random vertical scatter to feel alive.
//
//   4. SPARK BURSTS – periodic spark particles that shoot outward and upward.
//
//   5. MOVEMENT TRAIL – when the player moves, spawn a trailing streak
//      of energy particles along the travelled path.
//
// ===== COLOR SCHEME =====
// Bright yellow → amber → orange → red-orange.
// Most particles use DustParticleOptions for fine color control.
//
// ===== ATTACK BURST =====
// A radial burst of particles explodes outward from the target point.
//
// ===== ACTIVATION BURST =====
// A large expanding burst and rings of high-intensity particles fire outward
// from the player.
// ─────────────────────────────────────────────────────────────────────────────
@OnlyIn(Dist.CLIENT)
public class OverdriveAuraRenderer {

    // ── Tunable color constants ───────────────────────────────────────────────
    private static final Vector3f COL_CORE    = new Vector3f(1.0f, 0.95f, 0.20f);  // bright yellow
    private static final Vector3f COL_WARM    = new Vector3f(1.0f, 0.75f, 0.00f);  // amber
    private static final Vector3f COL_ORANGE  = new Vector3f(1.0f, 0.45f, 0.00f);  // deep orange
    private static final Vector3f COL_HOT     = new Vector3f(1.0f, 0.25f, 0.05f);  // red-orange

    // Spiral speeds (degrees per tick) — two different rates for layered motion
    private static final float SPIRAL_SPEED_1 = 4.5f;
    private static final float SPIRAL_SPEED_2 = 7.0f;

    // ── Per-tick animation state ──────────────────────────────────────────────
    private static float  spiralAngle1  = 0f;
    /**
     * All animation state is static and shared by every call, whichever player is passed in. The
     * counter-rotating arm starts a third of a turn away from the main arms.
     */
    private static float  spiralAngle2  = 120f;
    private static float  pulsePhase    = 0f;
    private static double lastX = 0, lastY = 0, lastZ = 0;
    private static long   lastTick      = Long.MIN_VALUE;  // game time of the last aura tick
    private static int    trailCooldown = 0;
    private static int    sparkTimer    = 0;

    /**
     * One generator is shared by the aura and both bursts.
     */
    private static final Random rng = new Random();

    // ─────────────────────────────────────────────────────────────────────────
    // Main aura tick
    // ─────────────────────────────────────────────────────────────────────────
    public static void tickAura(LocalPlayer player, NenCapability nen, boolean boosted) {
        Level level = player.m_9236_();

        double px = player.m_20185_();
        double py = player.m_20186_() + 1.0;  // center mass (slightly above feet)
        double pz = player.m_20189_();

        // Advance animation clocks
        spiralAngle1 = (spiralAngle1 + SPIRAL_SPEED_1) % 360f;
        spiralAngle2 = (spiralAngle2 + SPIRAL_SPEED_2) % 360f;
        // The phase wraps at 2π. At 0.08 per tick one pulse cycle lasts about 78.5 ticks.
        pulsePhase   = (float)((pulsePhase + 0.08f) % (Math.PI * 2));
        sparkTimer++;
        trailCooldown = Math.max(0, trailCooldown - 1);

        // Pulse ranges from 0.85 to 1.15 and scales radii and sizes in every layer.
        float pulse  = 1.0f + 0.15f * (float)Math.sin(pulsePhase);
        float boostMult = boosted ? 1.4f : 1.0f;

        // ── 1. INNER CORE — dense yellow cloud ───────────────────────────────
        spawnInnerCore(level, px, py, pz, pulse, boostMult);

        // ── 2. SPIRAL ORBIT ──────────────────────────────────────────────────
        spawnSpiralOrbit(level, px, py, pz, pulse, boostMult, boosted);

        // ── 3. OUTER RING ────────────────────────────────────────────────────
        spawnOuterRing(level, px, py, pz, pulse, boostMult);

        // ── 4. ENERGY SPARK BURSTS ───────────────────────────────────────────
        if (sparkTimer % (boosted ? 4 : 7) == 0) {
            spawnEnergySpark(level, px, py, pz, boostMult);
        }

        // ── 5. MOVEMENT TRAIL ────────────────────────────────────────────────
        double moved = Math.sqrt(Math.pow(px - lastX, 2) + Math.pow(py - lastY, 2) + Math.pow(pz - lastZ, 2));
        // Only from where the player stood on the tick before, not from a position of an earlier aura
        if (moved > 0.2 && trailCooldown == 0 && level.m_46467_() - lastTick == 1) {
            // On the first call lastTick is Long.MIN_VALUE, so the subtraction wraps and is not 1
            // for any non-negative game time. The trail therefore never stretches from the initial
            // 0,0,0 position.
            spawnMovementTrail(level, lastX, lastY, lastZ, px, py, pz, boostMult);
            // The cooldown drops by one at the start of each tick. A value of 2 makes the next
            // tick skip, so a trail spawns at most every second tick.
            trailCooldown = 2;
        }
        // These are stored on every tick and only after the trail has read the old values, so the
        // next tick measures exactly one tick of movement.
        lastX = px; lastY = py; lastZ = pz;
        lastTick = level.m_46467_();
    }

    // ── 1: Inner core cloud ───────────────────────────────────────────────────
    private static void spawnInnerCore(Level level, double px, double py, double pz,
                                       float pulse, float boost) {
        // The cast truncates, so boosting gives (int)(8*1.4) = 11 particles, not 11.2.
        int count = (int)(8 * boost);
        for (int i = 0; i < count; i++) {
            // Random position within a tight sphere around the player
            double theta = rng.nextDouble() * Math.PI * 2;
            double phi   = rng.nextDouble() * Math.PI;
            // The radius runs from 0.3 up to 0.3 + 0.4*pulse, about 0.64 to 0.76 at the outer
            // edge.
            double r     = 0.3 + rng.nextDouble() * 0.4 * pulse;
            double ox    = Math.sin(phi) * Math.cos(theta) * r;
            // The 0.8 factor flattens the cloud vertically.
            double oy    = Math.cos(phi) * r * 0.8;
            double oz    = Math.sin(phi) * Math.sin(theta) * r;

            // Upward drift, slightly pulled toward the center
            double vx = -ox * 0.05 + (rng.nextDouble() - 0.5) * 0.04;
            double vy = Math.abs(oy) * 0.05 + rng.nextDouble() * 0.02;
            double vz = -oz * 0.05 + (rng.nextDouble() - 0.5) * 0.04;

            spawnDust(level, px + ox, py + oy, pz + oz, vx, vy, vz,
                      COL_CORE, 1.6f * pulse);
        }
    }

    // ── 2: Helical spiral arms ───────────────────────────────────────────────
    private static void spawnSpiralOrbit(Level level, double px, double py, double pz,
                                         float pulse, float boost, boolean boosted) {
        // Evenly spaced arms rotating together, each with its own height oscillation
        int arms = boosted ? 4 : 3;
        // Arms are spaced 120° apart normally and 90° apart when boosted.
        float armOffset = 360f / arms;

        for (int arm = 0; arm < arms; arm++) {
            // Boosted: (int)(6*1.4) = 8 segments per arm; otherwise 6.
            int segments = (int)(6 * boost);
            for (int s = 0; s < segments; s++) {
                float angle = (float)Math.toRadians(spiralAngle1 + arm * armOffset + s * 15f);
                float heightAngle = (float)Math.toRadians(spiralAngle1 * 0.5f + s * 20f);

                // Spiral radius grows outward as s increases
                double r   = (0.7 + s * 0.08) * pulse * boost;
                double yOff = Math.sin(heightAngle) * 0.6;
                double ox  = Math.cos(angle) * r;
                double oz  = Math.sin(angle) * r;

                // Tangent velocity makes particles follow the spiral
                double tangentAngle = angle + Math.PI / 2;
                double vx = Math.cos(tangentAngle) * 0.08;
                double vy = Math.cos(heightAngle) * 0.03;
                double vz = Math.sin(tangentAngle) * 0.08;

                // Inner half of the arm is amber, outer half orange
                Vector3f col = (s < segments / 2) ? COL_WARM : COL_ORANGE;
                // At s=7 this is 1.05*pulse, so it stays above the 0.2 floor in spawnDust.
                float size = (1.4f - s * 0.05f) * pulse;
                spawnDust(level, px + ox, py + yOff, pz + oz, vx, vy, vz, col, size);
            }
        }

        // Second counter-rotating arm (different height band)
        for (int s = 0; s < (int)(4 * boost); s++) {
            // The negated angle plus a tangent at -π/2 makes this arm turn opposite to the main
            // arms.
            float angle = (float)Math.toRadians(-spiralAngle2 + s * 20f);
            double r   = (0.5 + s * 0.10) * pulse;
            double yOff = Math.cos((float)Math.toRadians(spiralAngle2 + s * 25f)) * 0.8;
            double ox  = Math.cos(angle) * r;
            double oz  = Math.sin(angle) * r;
            double tangentAngle = angle - Math.PI / 2;
            double vx = Math.cos(tangentAngle) * 0.06;
            double vy = 0.01;
            double vz = Math.sin(tangentAngle) * 0.06;
            spawnDust(level, px + ox, py + yOff, pz + oz, vx, vy, vz, COL_WARM, 1.1f * pulse);
        }
    }

    // ── 3: Expanding outer ring ───────────────────────────────────────────────
    private static void spawnOuterRing(Level level, double px, double py, double pz,
                                       float pulse, float boost) {
        int count = (int)(12 * boost);
        for (int i = 0; i < count; i++) {
            // The cast to double must come before the division. Otherwise i / count is integer
            // division and every point gets the same angle.
            double angle = (double)i / count * Math.PI * 2 + Math.toRadians(spiralAngle1 * 0.3f);
            // Ring radius oscillates with a wave function so it "breathes"
            double r = (1.2 + 0.15 * Math.sin(pulsePhase + i)) * pulse;
            double ox = Math.cos(angle) * r;
            double oz = Math.sin(angle) * r;
            // Slight vertical wave on the ring itself
            double oy = Math.sin(pulsePhase + i * 0.5) * 0.35;
            double vx = Math.cos(angle) * 0.03;
            double vy = (rng.nextDouble() - 0.5) * 0.02;
            double vz = Math.sin(angle) * 0.03;
            // Every third ring point is red-orange: i = 0, 3, 6, ...
            Vector3f col = (i % 3 == 0) ? COL_HOT : COL_ORANGE;
            spawnDust(level, px + ox, py + oy, pz + oz, vx, vy, vz, col, 1.0f * pulse);
        }
    }

    // ── 4: Energy spark bursts ────────────────────────────────────────────────
    private static void spawnEnergySpark(Level level, double px, double py, double pz,
                                         float boost) {
        // Both cases yield 3 sparks: 2*1.0 gives 2+1, and 2*1.4 truncates to 2, plus 1. Boosting
        // changes only spark speed and ember spread here.
        int sparkCount = (int)(2 * boost) + 1;
        for (int i = 0; i < sparkCount; i++) {
            // Sparks spawn randomly around the body
            double spawnR   = rng.nextDouble() * 0.8;
            double spawnAng = rng.nextDouble() * Math.PI * 2;
            double spawnY   = py + (rng.nextDouble() - 0.5) * 1.2;
            double ox = Math.cos(spawnAng) * spawnR;
            double oz = Math.sin(spawnAng) * spawnR;
            // Sparks shoot upward with horizontal randomness
            double vx = (rng.nextDouble() - 0.5) * 0.35 * boost;
            double vy = (rng.nextDouble() * 0.25) * boost;
            double vz = (rng.nextDouble() - 0.5) * 0.35 * boost;
            level.m_7106_(ParticleTypes.f_123810_,
                    px + ox, spawnY, pz + oz, vx, vy, vz);
            // Occasional ember
            if (rng.nextDouble() < 0.2) {
                level.m_7106_(new DustParticleOptions(COL_CORE, 0.8f),
                        px + ox * 1.2, spawnY, pz + oz * 1.2, vx * 1.5, vy * 1.5, vz * 1.5);
            }
        }
    }

    // ── 5: Movement trail ─────────────────────────────────────────────────────
    private static void spawnMovementTrail(Level level,
                                           double x1, double y1, double z1,
                                           double x2, double y2, double z2,
                                           float boost) {
        // Interpolate between old and new position and spawn particles along the path
        int steps = 4;
        // Using <= gives steps+1 = 5 points, so both the old and the new position are included.
        for (int s = 0; s <= steps; s++) {
            double t  = (double)s / steps;
            double ix = x1 + (x2 - x1) * t;
            double iy = y1 + (y2 - y1) * t;
            double iz = z1 + (z2 - z1) * t;
            // Boosted: (int)(3*1.4) = 4 particles per point, or 20 per trail; otherwise 15.
            int perPoint = (int)(3 * boost);
            for (int p = 0; p < perPoint; p++) {
                double spreadR   = rng.nextDouble() * 0.35;
                double spreadAng = rng.nextDouble() * Math.PI * 2;
                double ox = Math.cos(spreadAng) * spreadR;
                double oz = Math.sin(spreadAng) * spreadR;
                double oy = (rng.nextDouble() - 0.5) * 0.5;
                // Particles only drift slowly upward — they represent the "wake" behind the player
                double vy = 0.02 + rng.nextDouble() * 0.02;
                // steps / 2 is 2, so points 0–1 are amber and points 2–4 are orange.
                Vector3f trailCol = s < steps / 2 ? COL_WARM : COL_ORANGE;
                // Size shrinks toward the newer end of the path. At s=0 it is 0.9; at s=4 (t=1) it
                // is 0.5*0.5=0.25, which is clamped up to 0.3.
                float trailSize = (0.9f - s * 0.1f) * (float)(1.0 - t * 0.5);
                spawnDust(level, ix + ox, iy + oy, iz + oz, 0, vy, 0, trailCol,
                          Math.max(0.3f, trailSize));
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Attack burst — spawned at the target's location
    // Full spherical explosion with multiple layers
    // ─────────────────────────────────────────────────────────────────────────
    public static void spawnAttackExplosion(Level level, double tx, double ty, double tz,
                                            boolean boosted) {
        // Bursts use 1.5 rather than the aura's 1.4. Counts then become 75 core, 45 per ring, 18
        // pillars, 12 shock and 22 debris.
        float boost = boosted ? 1.5f : 1.0f;

        // ── Layer 1: Dense spherical core explosion ───────────────────────────
        int coreCount = (int)(50 * boost);
        for (int i = 0; i < coreCount; i++) {
            double theta = rng.nextDouble() * Math.PI * 2;
            double phi = rng.nextDouble() * Math.PI;
            double r = 0.2 + rng.nextDouble() * 0.5;
            
            // Random 3D direction for explosion
            double vx = Math.sin(phi) * Math.cos(theta) * (0.3 + rng.nextDouble() * 0.4) * boost;
            double vy = Math.cos(phi) * (0.3 + rng.nextDouble() * 0.4) * boost;
            double vz = Math.sin(phi) * Math.sin(theta) * (0.3 + rng.nextDouble() * 0.4) * boost;
            
            Vector3f col = rng.nextBoolean() ? COL_CORE : COL_WARM;
            float size = 1.5f + rng.nextFloat() * 0.8f;
            spawnDust(level, tx + Math.sin(phi) * Math.cos(theta) * r,
                             ty + Math.cos(phi) * r,
                             tz + Math.sin(phi) * Math.sin(theta) * r,
                             vx, vy, vz, col, size * boost);
        }

        // ── Layer 2: Expanding ring waves ─────────────────────────────────────
        int rings = boosted ? 3 : 2;
        for (int ring = 0; ring < rings; ring++) {
            int ringPoints = (int)(30 * boost);
            // The unboosted ring radii are 0.5, 0.9 and 1.3, and are scaled by boost.
            double ringR = (0.5 + ring * 0.4) * boost;
            
            for (int i = 0; i < ringPoints; i++) {
                double angle = (double)i / ringPoints * Math.PI * 2;
                double ox = Math.cos(angle) * ringR;
                double oz = Math.sin(angle) * ringR;
                
                double vx = Math.cos(angle) * (0.25 + ring * 0.1) * boost;
                double vy = (rng.nextDouble() - 0.5) * 0.08;
                double vz = Math.sin(angle) * (0.25 + ring * 0.1) * boost;
                spawnDust(level, tx + ox, ty + 0.5, tz + oz, vx, vy, vz,
                          ring == 0 ? COL_CORE : (ring == 1 ? COL_WARM : COL_ORANGE),
                          (1.2f - ring * 0.2f) * boost);
                          
                // Upward shooting sparks
                if (i % 3 == 0) {
                    level.m_7106_(ParticleTypes.f_123810_,
                            tx + ox, ty + 0.5 + (rng.nextDouble() - 0.5) * 0.5, tz + oz,
                            vx * 0.5, 0.1, vz * 0.5);
                }
            }
        }

        // ── Layer 3: Radial pillars shooting upward ───────────────────────────
        int pillars = (int)(12 * boost);
        for (int i = 0; i < pillars; i++) {
            double angle = (double)i / pillars * Math.PI * 2;
            double r = 0.3 + rng.nextDouble() * 0.7 * boost;
            double ox = Math.cos(angle) * r;
            double oz = Math.sin(angle) * r;
            
            // Stack of particles going up
            for (int h = 0; h < 5; h++) {
                double vy = 0.15 + h * 0.08 + rng.nextDouble() * 0.05;
                spawnDust(level, tx + ox, ty + h * 0.3, tz + oz,
                          (rng.nextDouble() - 0.5) * 0.04, vy * boost, (rng.nextDouble() - 0.5) * 0.04,
                          h < 2 ? COL_CORE : COL_WARM, 1.2f * boost);
            }
        }

        // ── Layer 4: Shockwave ────────────────────────────────────────────────
        int shockCount = (int)(8 * boost);
        for (int i = 0; i < shockCount; i++) {
            level.m_7106_(ParticleTypes.f_123766_,
                    tx + (rng.nextDouble() - 0.5) * 2.0 * boost, ty + rng.nextDouble() * 1.5,
                    tz + (rng.nextDouble() - 0.5) * 2.0 * boost, 0, 0, 0);
        }

        // ── Layer 5: Ground impact debris ─────────────────────────────────────
        int debrisCount = (int)(15 * boost);
        for (int i = 0; i < debrisCount; i++) {
            double ox = (rng.nextDouble() - 0.5) * 3.0 * boost;
            double oz = (rng.nextDouble() - 0.5) * 3.0 * boost;
            double vx = (rng.nextDouble() - 0.5) * 0.1;
            double vy = 0.02 + rng.nextDouble() * 0.05;
            double vz = (rng.nextDouble() - 0.5) * 0.1;
            spawnDust(level, tx + ox, ty + 0.1, tz + oz, vx, vy, vz, COL_ORANGE, 0.8f);
            
            level.m_7106_(ParticleTypes.f_123744_,
                    tx + ox, ty + 0.1 + rng.nextDouble() * 0.3, tz + oz,
                    (rng.nextDouble() - 0.5) * 0.05, 0.03 + rng.nextDouble() * 0.05,
                    (rng.nextDouble() - 0.5) * 0.05);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Activation burst — spawned around the player on activation
    // ─────────────────────────────────────────────────────────────────────────
    public static void spawnActivationBurst(Level level, double px, double py, double pz,
                                            boolean boosted) {
        float boost = boosted ? 1.5f : 1.0f;
        // This raises the centre by one block, matching the body-centre offset used in tickAura.
        py += 1.0;

        // Massive expanding shockwave
        int count = (int)(100 * boost);
        for (int i = 0; i < count; i++) {
            double theta = rng.nextDouble() * Math.PI * 2;
            double phi = rng.nextDouble() * Math.PI;
            double speed = (0.15 + rng.nextDouble() * 0.50) * boost;
            double vx = Math.sin(phi) * Math.cos(theta) * speed;
            double vy = Math.cos(phi) * speed;
            double vz = Math.sin(phi) * Math.sin(theta) * speed;
            double t = rng.nextDouble();
            // Roughly 40% yellow, 30% amber and 30% orange.
            Vector3f col = t < 0.4 ? COL_CORE :
                           t < 0.7 ? COL_WARM : COL_ORANGE;
            float size = 1.0f + rng.nextFloat() * 1.2f;
            spawnDust(level, px, py, pz, vx, vy, vz, col, size * boost);
        }

        // Shockwave rings
        for (int ring = 0; ring < 3; ring++) {
            // The point count is fixed at 40 and does not scale with boost.
            int pts = 40;
            double r = (0.8 + ring * 0.5) * boost;
            for (int i = 0; i < pts; i++) {
                double angle = (double)i / pts * Math.PI * 2;
                double ox = Math.cos(angle) * r;
                double oz = Math.sin(angle) * r;
                double vx = Math.cos(angle) * (0.4 + ring * 0.15) * boost;
                double vy = 0.05;
                double vz = Math.sin(angle) * (0.4 + ring * 0.15) * boost;
                // Particles start at 30% of the ring radius, and the ring shape comes from their
                // outward velocity.
                spawnDust(level, px + ox * 0.3, py, pz + oz * 0.3, vx, vy, vz,
                          ring == 0 ? COL_CORE : (ring == 1 ? COL_WARM : COL_ORANGE),
                          (1.8f - ring * 0.3f) * boost);
                if (i % 4 == 0) {
                    level.m_7106_(ParticleTypes.f_123810_,
                            px + ox * 0.3, py, pz + oz * 0.3, vx * 0.5, 0.1 + ring * 0.05, vz * 0.5);
                }
            }
        }

        // Column of energy shooting upward
        for (int h = 0; h < 20; h++) {
            double spread = rng.nextDouble() * 0.4;
            double ang = rng.nextDouble() * Math.PI * 2;
            spawnDust(level, px + Math.cos(ang) * spread, py - 0.5 + h * 0.15,
                      pz + Math.sin(ang) * spread,
                      (rng.nextDouble() - 0.5) * 0.05, 0.10 + h * 0.015, (rng.nextDouble() - 0.5) * 0.05,
                      COL_CORE, (2.0f - h * 0.07f) * boost);
        }

        // Cloud near the feet
        for (int i = 0; i < (int)(10 * boost); i++) {
            level.m_7106_(ParticleTypes.f_123766_,
                    px + (rng.nextDouble() - 0.5) * 2.5, py - 0.8,
                    pz + (rng.nextDouble() - 0.5) * 2.5, 0, 0, 0);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Internal helper
    // ─────────────────────────────────────────────────────────────────────────
    private static void spawnDust(Level level, double x, double y, double z,
                                  double vx, double vy, double vz,
                                  Vector3f color, float size) {
        // Sizes are clamped to at least 0.2, so a computed size of zero or less still spawns a
        // visible particle.
        level.m_7106_(new DustParticleOptions(color, Math.max(0.2f, size)), x, y, z, vx, vy, vz);
    }
}
