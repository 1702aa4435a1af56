/*
 * Draws the Overdrive visual effects in world space each frame from the shared fields of
 * OverdriveEffectState. onRenderLevel acts only at the AFTER_TRANSLUCENT_BLOCKS stage. It reads
 * the state singleton and converts the player's position and the stored attack point into
 * camera-relative coordinates. It then switches to additive blending with depth testing, depth
 * writes and culling off, calls the draw methods and restores the render state. The three aura
 * methods run while state.active is set, and the two burst methods run while their timers exceed
 * 0.01. Every draw method writes four coloured vertices per quad into the shared BufferBuilder and
 * closes each batch with the tesselator before the next one opens.
 */
package com.example.examplemod;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * World-space renderer for Gon's Overdrive state.
 *
 * All effects are drawn here as translucent BufferBuilder quads with additive
 * blending, positioned relative to the camera.
 *
 * Effects rendered:
 *  1. Pulsing core sphere         — bright yellow top, amber bottom.
 *  2. Energy spirals              — narrow quads arcing around the body.
 *  3. Outer ring                  — rotating, wavy ring of fire-coloured quads.
 *  4. Activation burst            — expanding rings plus a vertical pillar.
 *  5. Attack shockwave            — rings, sphere and rising lines at the hit location.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "hxhmod")
@OnlyIn(Dist.CLIENT)
public class OverdriveEffectRenderer {

    // ── Fire / amber palette ─────────────────────────────────────────────────

    // Core (inner white-hot)
    private static final float[] CORE = {1.0f, 0.95f, 0.20f};   // near-white yellow
    // Outer aura
    private static final float[] WARM = {1.0f, 0.70f, 0.00f};   // amber / gold
    // Mid aura flicker
    private static final float[] ORANGE = {1.0f, 0.40f, 0.00f}; // deep fire orange
    // Spiral tips
    private static final float[] HOT  = {1.0f, 0.20f, 0.05f};   // red-orange

    // ── Entry point ──────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event is raised for several stages, and this check limits drawing to the one stage
        // that comes after translucent blocks.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;

        OverdriveEffectState state = OverdriveEffectState.get();
        Minecraft mc = Minecraft.m_91087_();
        // Without a local player there is no body to anchor the aura to, so the method returns
        // before any render state is touched.
        if (mc.f_91074_ == null) return;

        boolean drawAura      = state.active;
        // A burst timer at or below 0.01 counts as idle, so the burst methods only ever see timers
        // above that value.
        boolean drawActBurst  = state.activationBurstTime > 0.01f;
        boolean drawAtkBurst  = state.attackBurstTime > 0.01f;

        // Returning here, before the GL setup, means the render state is changed only on frames
        // that actually draw something.
        if (!drawAura && !drawActBurst && !drawAtkBurst) return;

        LocalPlayer player = mc.f_91074_;
        Camera cam = event.getCamera();
        PoseStack poseStack = event.getPoseStack();

        // Every vertex is given relative to the camera position, which keeps the float coordinates
        // small and precise even far from the world origin.
        double camX = cam.m_90583_().f_82479_;
        double camY = cam.m_90583_().f_82480_;
        double camZ = cam.m_90583_().f_82481_;

        // Player centre position in camera-relative space, where the body is drawn this frame
        Vec3 at = player.m_20318_(event.getPartialTick());
        double px = at.f_82479_ - camX;
        // The 0.9 lift moves the anchor up to about mid-body height, and all aura effects are
        // centred on this point.
        double py = at.f_82480_ + 0.9 - camY;
        double pz = at.f_82481_ - camZ;

        // boost scales sizes, widths and alphas in every draw method. For example, the outer ring
        // radius goes from 1.15 to 1.61 when boosted.
        float boost = state.boosted ? 1.4f : 1.0f;

        // ── GL setup ─────────────────────────────────────────────────────────
        RenderSystem.enableBlend();
        // With SRC_ALPHA and ONE the result is the destination plus colour times alpha.
        // Overlapping quads therefore add up and brighten rather than cover each other, and draw
        // order does not change the result.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA,
                               GlStateManager.DestFactor.ONE);  // additive — brights up
        // With depth testing off the effects show through the player and blocks. With depth writes
        // off these quads never hide anything drawn after them.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        // Culling is off so each quad shows from both sides whatever order its vertices were
        // written in.
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::m_172811_);

        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        // Each draw method reads its matrix from the pose stack here. No method transforms the
        // pose, because all offsets are already in the vertex coordinates.
        poseStack.m_85836_();

        // ── 1. Sustained aura ─────────────────────────────────────────────────
        if (drawAura) {
            drawCore(buf, tess, poseStack, px, py, pz, state, boost);
            drawSpirals(buf, tess, poseStack, px, py, pz, state, boost);
            drawOuterRing(buf, tess, poseStack, px, py, pz, state, boost);
        }

        // ── 2. Activation burst ───────────────────────────────────────────────
        if (drawActBurst) {
            drawActivationBurst(buf, tess, poseStack, px, py, pz, state, boost);
        }

        // ── 3. Attack shockwave (on hit) ──────────────────────────────────────
        if (drawAtkBurst) {
            // The shockwave is centred on the stored attack position rather than the player, so it
            // stays where the hit landed while the player moves.
            double tx = state.attackX - camX;
            double ty = state.attackY - camY;
            double tz = state.attackZ - camZ;
            drawAttackShockwave(buf, tess, poseStack, tx, ty, tz, state, boost);
        }

        poseStack.m_85849_();

        // ── Restore GL state ──────────────────────────────────────────────────
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    // ── 1. Core flicker sphere ────────────────────────────────────────────────

    private static void drawCore(BufferBuilder buf, Tesselator tess, PoseStack poseStack,
                                  double px, double py, double pz,
                                  OverdriveEffectState state, float boost) {
        // pulse swings between 0.82 and 1.18 with sin(corePhase). The radius therefore ranges from
        // about 0.31 to 0.45 unboosted, or 0.44 to 0.63 boosted.
        float pulse = 1.0f + 0.18f * (float) Math.sin(state.corePhase);
        float radius = 0.38f * pulse * boost;
        int latitudes = 8;
        int longitudes = 14;

        // One batch holds the whole sphere: 8 latitude bands times 14 longitude slices gives 112
        // quads.
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        Matrix4f mat = poseStack.m_85850_().m_252922_();

        for (int lat = 0; lat < latitudes; lat++) {
            // phi runs from 0 at the top pole to π at the bottom. sin(phi) scales the ring radius
            // and cos(phi) gives the height, so band 0 starts at py + radius.
            double phi1 = Math.PI * lat / latitudes;
            double phi2 = Math.PI * (lat + 1) / latitudes;
            float s1 = (float) Math.sin(phi1), s2 = (float) Math.sin(phi2);
            float y1 = (float) Math.cos(phi1), y2 = (float) Math.cos(phi2);

            // Alpha peaks at the equator; top hemisphere = core yellow, bottom = amber
            float alpha = 0.45f * boost * (1.0f - Math.abs((float) lat / latitudes - 0.5f) * 1.4f);
            // The band factor is 1 − 1.4·|lat/8 − 0.5|. Band 4 gets the full 0.45·boost and band 0
            // gets 0.3 of it, 0.135 unboosted. The floor keeps any band from dropping below 0.05.
            alpha = Math.max(0.05f, alpha);
            // Bands 0–3 lie above the centre, where cos(phi) is positive, and take CORE; bands 4–7
            // take WARM.
            float[] col = (lat < latitudes / 2) ? CORE : WARM;

            for (int lon = 0; lon < longitudes; lon++) {
                double theta1 = 2 * Math.PI * lon / longitudes;
                double theta2 = 2 * Math.PI * (lon + 1) / longitudes;

                // Each quad joins the theta1 and theta2 edges of the upper ring (s1, y1) to the
                // same edges of the lower ring (s2, y2). The corners are written theta1, theta2,
                // theta2, theta1, so they go round the quad rather than crossing it.
                float x1 = (float)(px + radius * s1 * Math.cos(theta1));
                float z1 = (float)(pz + radius * s1 * Math.sin(theta1));
                float ax1 = (float)(px + radius * s1 * Math.cos(theta2));
                float az1 = (float)(pz + radius * s1 * Math.sin(theta2));
                float x2 = (float)(px + radius * s2 * Math.cos(theta2));
                float z2 = (float)(pz + radius * s2 * Math.sin(theta2));
                float ax2 = (float)(px + radius * s2 * Math.cos(theta1));
                float az2 = (float)(pz + radius * s2 * Math.sin(theta1));
                float py1 = (float)(py + radius * y1);
                float py2 = (float)(py + radius * y2);

                buf.m_252986_(mat, x1, py1, z1).m_85950_(col[0], col[1], col[2], alpha).m_5752_();
                buf.m_252986_(mat, ax1, py1, az1).m_85950_(col[0], col[1], col[2], alpha).m_5752_();
                buf.m_252986_(mat, x2, py2, z2).m_85950_(col[0], col[1], col[2], alpha).m_5752_();
                buf.m_252986_(mat, ax2, py2, az2).m_85950_(col[0], col[1], col[2], alpha).m_5752_();
            }
        }
        // This closes the sphere batch; the next method opens its own batch on the same builder.
        tess.m_85914_();
    }

    // ── 2. Energy spirals ─────────────────────────────────────────────────────

    private static void drawSpirals(BufferBuilder buf, Tesselator tess, PoseStack poseStack,
                                     double px, double py, double pz,
                                     OverdriveEffectState state, float boost) {
        // 3 spiral arms (4 when boosted) with increasing radius
        int arms = state.boosted ? 4 : 3;
        // The inner loop runs s from 0 to 16, so each arm is 17 quads with t from 0 up to 17/18.
        int segs = 18;
        // The vertices sit at ±bw from the arm's centre line, so the ribbon is 0.09 wide
        // unboosted.
        float bw = 0.045f * boost;  // spiral arm width

        Matrix4f mat = poseStack.m_85850_().m_252922_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        for (int arm = 0; arm < arms; arm++) {
            // This spaces the arms evenly: 120° apart for 3 arms and 90° apart for 4.
            float armOffset = 360f / arms;

            for (int s = 0; s < segs - 1; s++) {
                float t1 = (float) s / segs;
                float t2 = (float)(s + 1) / segs;

                // Each arm sweeps 280° around the body
                float ang1 = (float) Math.toRadians(state.spiralAngle + arm * armOffset + t1 * 280f);
                float ang2 = (float) Math.toRadians(state.spiralAngle + arm * armOffset + t2 * 280f);

                // Height oscillates around the body centre
                float hAng1 = (float) Math.toRadians(state.spiralAngle * 0.4f + t1 * 180f);
                // The height angle moves at 0.4 times the spiral angle, so the arms' vertical wave
                // drifts more slowly than their rotation. Along one arm, t covers 180° of it,
                // which is half a sine period.
                float hAng2 = (float) Math.toRadians(state.spiralAngle * 0.4f + t2 * 180f);

                // The radius grows linearly along the arm, from 0.5 at t = 0 to about 1.02 at t =
                // 17/18 (times boost), so the arm spirals outward.
                double r1 = (0.5 + t1 * 0.55) * boost;
                double r2 = (0.5 + t2 * 0.55) * boost;

                // y offset from py (body centre)
                float y1 = (float)(py + Math.sin(hAng1) * 0.55 * boost);
                float y2 = (float)(py + Math.sin(hAng2) * 0.55 * boost);

                float cx1 = (float)(px + r1 * Math.cos(ang1));
                float cz1 = (float)(pz + r1 * Math.sin(ang1));
                float cx2 = (float)(px + r2 * Math.cos(ang2));
                float cz2 = (float)(pz + r2 * Math.sin(ang2));

                // Perpendicular offset for arm width
                float dx = cx2 - cx1, dz = cz2 - cz1;
                // (−dz, dx)/len is the horizontal unit normal to the segment, and multiplying by
                // bw gives the half-width offset. Segments shorter than 0.001 are skipped so the
                // division never uses a near-zero length.
                float len = (float) Math.sqrt(dx * dx + dz * dz);
                if (len < 0.001f) continue;
                float nx = -dz / len * bw, nz = dx / len * bw;

                // Colour: inner segments bright yellow, middle gold, outer orange
                float[] col1 = s < segs / 3 ? CORE : s < segs * 2 / 3 ? WARM : ORANGE;
                // With segs/3 = 6 and segs*2/3 = 12, segments 0–5 blend CORE to WARM, 6–11 WARM to
                // ORANGE, and 12–16 ORANGE to HOT. col2 is one step hotter than col1, so the
                // colour shifts along each quad.
                float[] col2 = s < segs / 3 ? WARM  : s < segs * 2 / 3 ? ORANGE : HOT;

                // sin(π(s+0.5)/18) peaks mid-arm. At s = 8 it is about 0.996, giving alpha ≈
                // 0.55·boost. At s = 0 it is 0.087, giving about 0.048, which the floor lifts to
                // 0.05.
                float alpha = 0.55f * boost * (float) Math.sin(Math.PI * (s + 0.5f) / segs);
                alpha = Math.max(0.05f, alpha);

                buf.m_252986_(mat, cx1 + nx, y1, cz1 + nz).m_85950_(col1[0], col1[1], col1[2], alpha).m_5752_();
                buf.m_252986_(mat, cx1 - nx, y1, cz1 - nz).m_85950_(col1[0], col1[1], col1[2], alpha).m_5752_();
                // The far-end vertices use 70% of the alpha, so each quad dims toward its outer
                // end.
                buf.m_252986_(mat, cx2 - nx, y2, cz2 - nz).m_85950_(col2[0], col2[1], col2[2], alpha * 0.7f).m_5752_();
                buf.m_252986_(mat, cx2 + nx, y2, cz2 + nz).m_85950_(col2[0], col2[1], col2[2], alpha * 0.7f).m_5752_();
            }
        }

        // Counter-rotating secondary spiral (opposite direction, dimmer)
        int segs2 = 12;
        // spiralAngle2 is negated, so this single arm turns the opposite way. It has 11 quads, a
        // radius from 0.4 to about 0.81, a cosine height swing of ±0.65 and a ribbon 0.06 wide
        // (all unboosted values).
        for (int s = 0; s < segs2 - 1; s++) {
            float t1 = (float) s / segs2, t2 = (float)(s + 1) / segs2;
            float ang1 = (float) Math.toRadians(-state.spiralAngle2 + t1 * 220f);
            float ang2 = (float) Math.toRadians(-state.spiralAngle2 + t2 * 220f);
            float hAng1 = (float) Math.toRadians(-state.spiralAngle2 * 0.5f + t1 * 200f);
            float hAng2 = (float) Math.toRadians(-state.spiralAngle2 * 0.5f + t2 * 200f);
            double r1 = (0.4 + t1 * 0.45) * boost, r2 = (0.4 + t2 * 0.45) * boost;
            float y1 = (float)(py + Math.cos(hAng1) * 0.65 * boost);
            float y2 = (float)(py + Math.cos(hAng2) * 0.65 * boost);
            float cx1 = (float)(px + r1*Math.cos(ang1)), cz1 = (float)(pz + r1*Math.sin(ang1));
            float cx2 = (float)(px + r2*Math.cos(ang2)), cz2 = (float)(pz + r2*Math.sin(ang2));
            float dx = cx2-cx1, dz = cz2-cz1;
            float len = (float) Math.sqrt(dx*dx+dz*dz);
            if (len < 0.001f) continue;
            float bw2 = 0.030f * boost;
            float nx = -dz/len*bw2, nz = dx/len*bw2;
            // This uses the same mid-peaking sine profile as the main arms, with a peak of
            // 0.35·boost and no floor. The end vertices are drawn at 60% of that alpha.
            float alpha = 0.35f * boost * (float) Math.sin(Math.PI*(s+0.5f)/segs2);
            buf.m_252986_(mat, cx1+nx, y1, cz1+nz).m_85950_(WARM[0], WARM[1], WARM[2], alpha).m_5752_();
            buf.m_252986_(mat, cx1-nx, y1, cz1-nz).m_85950_(WARM[0], WARM[1], WARM[2], alpha).m_5752_();
            buf.m_252986_(mat, cx2-nx, y2, cz2-nz).m_85950_(ORANGE[0],ORANGE[1],ORANGE[2], alpha*0.6f).m_5752_();
            buf.m_252986_(mat, cx2+nx, y2, cz2+nz).m_85950_(ORANGE[0],ORANGE[1],ORANGE[2], alpha*0.6f).m_5752_();
        }

        // One batch carries both the main arms and this secondary spiral.
        tess.m_85914_();
    }

    // ── 3. Outer ring of energy quads ────────────────────────────────────────

    private static void drawOuterRing(BufferBuilder buf, Tesselator tess, PoseStack poseStack,
                                       double px, double py, double pz,
                                       OverdriveEffectState state, float boost) {
        int pts = 32;
        // The ring is 32 quads of 11.25° each at radius 1.15 (1.61 boosted). Each quad is a
        // vertical band 2·bw tall, which is 0.11 unboosted.
        float bw = 0.055f * boost;
        Matrix4f mat = poseStack.m_85850_().m_252922_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        double radius = 1.15 * boost;
        for (int i = 0; i < pts; i++) {
            // ringAngle rotates the whole ring. For i = 31, ang2 lands on ang1 of i = 0, which
            // closes the ring.
            float ang1 = (float) Math.toRadians(state.ringAngle + (float) i / pts * 360f);
            float ang2 = (float) Math.toRadians(state.ringAngle + (float)(i+1) / pts * 360f);

            // Slight wave in y
            float wave1 = (float)(Math.sin(state.corePhase + i * 0.4f) * 0.22 * boost);
            // wave2 of quad i equals wave1 of quad i+1, so neighbouring quads share their edge
            // heights and the band stays continuous. The phase advances 0.4 radians per point.
            float wave2 = (float)(Math.sin(state.corePhase + (i+1) * 0.4f) * 0.22 * boost);

            float x1 = (float)(px + radius * Math.cos(ang1));
            float z1 = (float)(pz + radius * Math.sin(ang1));
            float x2 = (float)(px + radius * Math.cos(ang2));
            float z2 = (float)(pz + radius * Math.sin(ang2));
            float y1a = (float)py + wave1 + bw, y1b = (float)py + wave1 - bw;
            float y2a = (float)py + wave2 + bw, y2b = (float)py + wave2 - bw;

            // Three colour bands: red-orange, orange, gold
            float frac = (float) i / pts;
            // frac = i/32 gives HOT for i 0–10, ORANGE for 11–21 and WARM for 22–31. The bands
            // follow the index, so they turn with the ring.
            float[] col = frac < 0.33f ? HOT : frac < 0.66f ? ORANGE : WARM;
            float alpha = 0.50f * boost;

            buf.m_252986_(mat, x1, y1a, z1).m_85950_(col[0], col[1], col[2], alpha).m_5752_();
            buf.m_252986_(mat, x1, y1b, z1).m_85950_(col[0], col[1], col[2], alpha).m_5752_();
            buf.m_252986_(mat, x2, y2b, z2).m_85950_(col[0], col[1], col[2], alpha).m_5752_();
            buf.m_252986_(mat, x2, y2a, z2).m_85950_(col[0], col[1], col[2], alpha).m_5752_();
        }
        tess.m_85914_();
    }

    // ── 4. Activation burst ──────────────────────────────────────────────────

    private static void drawActivationBurst(BufferBuilder buf, Tesselator tess, PoseStack poseStack,
                                             double px, double py, double pz,
                                             OverdriveEffectState state, float boost) {
        // In the formulas below a larger t means wider rings, thinner bands and lower alpha. At t
        // = 1 every ring has zero alpha.
        float t = state.activationBurstTime;
        float inv = 1.0f - t;

        Matrix4f mat = poseStack.m_85850_().m_252922_();

        // ── Star burst: 3 expanding rings ────────────────────────────────────
        for (int ring = 0; ring < 3; ring++) {
            // Each ring is offset in phase and fades at its own point
            float ringT = Math.min(1f, t + ring * 0.15f);
            // ringT leads t by 0.15 per ring and is capped at 1. At t = 0.5 unboosted, ring 0 has
            // ringT 0.5, radius 1.4, alpha 0.35 and half-width 0.08. Ring 2 has ringT 0.8, radius
            // 3.36, alpha 0.14 and half-width 0.056.
            float radius = (float)(ringT * (2.8 + ring * 0.7) * boost);
            float alpha = (1f - ringT) * 0.70f * boost;
            // A ring whose ringT has reached 1 has zero alpha. Skipping it here, before its batch
            // opens, means no empty batch is started.
            if (alpha < 0.01f) continue;

            float bw = (0.12f - ringT * 0.08f) * boost;  // width shrinks as ring expands
            // The wider rings get more points (28, 34, 40), which keeps their segments short as
            // the radius grows.
            int pts = 28 + ring * 6;

            // Each visible ring has its own batch, opened and closed inside this loop.
            buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            float[] col = (ring == 0) ? CORE : (ring == 1) ? WARM : ORANGE;

            for (int i = 0; i < pts; i++) {
                float a1 = (float)(2 * Math.PI * i / pts);
                float a2 = (float)(2 * Math.PI * (i + 1) / pts);

                float x1 = (float)(px + radius * Math.cos(a1));
                float z1 = (float)(pz + radius * Math.sin(a1));
                float x2 = (float)(px + radius * Math.cos(a2));
                float z2 = (float)(pz + radius * Math.sin(a2));
                float y  = (float)py;

                // Ring quads stand upright: both ends share the same y, and each quad spans y ±
                // bw.
                buf.m_252986_(mat, x1, y + bw, z1).m_85950_(col[0], col[1], col[2], alpha).m_5752_();
                buf.m_252986_(mat, x1, y - bw, z1).m_85950_(col[0], col[1], col[2], alpha).m_5752_();
                buf.m_252986_(mat, x2, y - bw, z2).m_85950_(col[0], col[1], col[2], alpha).m_5752_();
                buf.m_252986_(mat, x2, y + bw, z2).m_85950_(col[0], col[1], col[2], alpha).m_5752_();
            }
            tess.m_85914_();
        }

        // ── Vertical pillar: bright column shooting up ────────────────────────
        if (t < 0.60f) {
            // The pillar only appears while t < 0.6. At t = 0.3 unboosted its base alpha is 0.24
            // and its height 1.2, so it grows taller while dimming as t rises.
            float sAlpha = (0.60f - t) * 0.80f * boost;
            float height = t * 4.0f * boost;
            // Twelve side quads around a circle of radius 0.15·boost form an open tube.
            int cols = 12;
            buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            for (int i = 0; i < cols; i++) {
                float ang = (float)(2 * Math.PI * i / cols);
                float r = 0.15f * boost;
                float x1 = (float)(px + r * Math.cos(ang));
                float z1 = (float)(pz + r * Math.sin(ang));
                float x2 = (float)(px + r * Math.cos(ang + 2 * Math.PI / cols));
                float z2 = (float)(pz + r * Math.sin(ang + 2 * Math.PI / cols));
                float y0 = (float)py;

                buf.m_252986_(mat, x1, y0, z1).m_85950_(CORE[0], CORE[1], CORE[2], sAlpha).m_5752_();
                buf.m_252986_(mat, x2, y0, z2).m_85950_(CORE[0], CORE[1], CORE[2], sAlpha).m_5752_();
                // The top vertices get alpha 0.01, so under additive blending the column fades out
                // toward its tip.
                buf.m_252986_(mat, x2, y0 + height, z2).m_85950_(CORE[0], CORE[1], CORE[2], 0.01f).m_5752_();
                buf.m_252986_(mat, x1, y0 + height, z1).m_85950_(CORE[0], CORE[1], CORE[2], 0.01f).m_5752_();
            }
            tess.m_85914_();
        }
    }

    // ── 5. Attack shockwave ───────────────────────────────────────────────────

    private static void drawAttackShockwave(BufferBuilder buf, Tesselator tess, PoseStack poseStack,
                                             double tx, double ty, double tz,
                                             OverdriveEffectState state, float boost) {
        // t is the attack timer and drives radius, width and alpha as in the activation burst, but
        // every piece is centred on (tx, ty, tz).
        float t = state.attackBurstTime;

        Matrix4f mat = poseStack.m_85850_().m_252922_();

        // Two concentric rings expanding from impact point
        for (int ring = 0; ring < 2; ring++) {
            // Ring 1's ringT advances 1.3 times as fast as t. At t = 0.5 unboosted, ring 0 has
            // radius 0.9, alpha 0.425 and half-width 0.065. Ring 1 has ringT 0.65, radius about
            // 1.76, alpha about 0.30 and half-width about 0.098.
            float ringT = Math.min(1f, t * (1f + ring * 0.3f));
            float radius = (float)(ringT * (1.8 + ring * 0.9) * boost);
            float alpha = (1f - ringT) * 0.85f * boost;
            // As in the activation burst, a fully faded ring is skipped before its batch is
            // opened.
            if (alpha < 0.01f) continue;

            float bw = (0.09f + ring * 0.04f - ringT * 0.05f) * boost;
            int pts = 24;

            buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            float[] col = (ring == 0) ? CORE : WARM;

            for (int i = 0; i < pts; i++) {
                float a1 = (float)(2 * Math.PI * i / pts);
                float a2 = (float)(2 * Math.PI * (i + 1) / pts);

                float x1 = (float)(tx + radius * Math.cos(a1));
                float z1 = (float)(tz + radius * Math.sin(a1));
                float x2 = (float)(tx + radius * Math.cos(a2));
                float z2 = (float)(tz + radius * Math.sin(a2));
                // The rings sit 0.5 above the stored attack height.
                float y  = (float)ty + 0.5f;

                buf.m_252986_(mat, x1, y + bw, z1).m_85950_(col[0], col[1], col[2], alpha).m_5752_();
                buf.m_252986_(mat, x1, y - bw, z1).m_85950_(col[0], col[1], col[2], alpha).m_5752_();
                buf.m_252986_(mat, x2, y - bw, z2).m_85950_(col[0], col[1], col[2], alpha).m_5752_();
                buf.m_252986_(mat, x2, y + bw, z2).m_85950_(col[0], col[1], col[2], alpha).m_5752_();
            }
            tess.m_85914_();
        }

        // Small sphere burst at impact
        if (t < 0.55f) {
            // coreT rescales t from [0, 0.55) to [0, 1). Over that range the sphere grows toward
            // 0.7·boost radius while its alpha falls from 0.9·boost toward zero.
            float coreT = t / 0.55f;
            float coreR = coreT * 0.70f * boost;
            float coreAlpha = (1f - coreT) * 0.90f * boost;
            int latitudes = 6, longitudes = 10;

            buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            for (int lat = 0; lat < latitudes; lat++) {
                double phi1 = Math.PI * lat / latitudes;
                double phi2 = Math.PI * (lat + 1) / latitudes;
                float s1 = (float) Math.sin(phi1), s2 = (float) Math.sin(phi2);
                float y1 = (float) Math.cos(phi1), y2 = (float) Math.cos(phi2);
                float[] col = (lat < latitudes / 2) ? CORE : WARM;
                // Bands 0–2 take CORE and bands 3–5 take WARM. The band factor 1 − 1.6·|lat/6 −
                // 0.5| is 0.2 at band 0 and 1 at band 3.
                float alp = coreAlpha * (1f - Math.abs((float) lat / latitudes - 0.5f) * 1.6f);
                for (int lon = 0; lon < longitudes; lon++) {
                    double t1 = 2 * Math.PI * lon / longitudes;
                    double t2 = 2 * Math.PI * (lon + 1) / longitudes;
                    buf.m_252986_(mat, (float)(tx + coreR*s1*Math.cos(t1)), (float)(ty + 0.5 + coreR*y1), (float)(tz + coreR*s1*Math.sin(t1))).m_85950_(col[0],col[1],col[2],Math.max(0f,alp)).m_5752_();
                    buf.m_252986_(mat, (float)(tx + coreR*s1*Math.cos(t2)), (float)(ty + 0.5 + coreR*y1), (float)(tz + coreR*s1*Math.sin(t2))).m_85950_(col[0],col[1],col[2],Math.max(0f,alp)).m_5752_();
                    // The lower-edge vertices of each quad use 60% alpha, which gives each band a
                    // vertical gradient.
                    buf.m_252986_(mat, (float)(tx + coreR*s2*Math.cos(t2)), (float)(ty + 0.5 + coreR*y2), (float)(tz + coreR*s2*Math.sin(t2))).m_85950_(col[0],col[1],col[2],Math.max(0f,alp)*0.6f).m_5752_();
                    buf.m_252986_(mat, (float)(tx + coreR*s2*Math.cos(t1)), (float)(ty + 0.5 + coreR*y2), (float)(tz + coreR*s2*Math.sin(t1))).m_85950_(col[0],col[1],col[2],Math.max(0f,alp)*0.6f).m_5752_();
                }
            }
            tess.m_85914_();
        }

        // Directional energy bolt (short line burst upward at hit point)
        if (t < 0.70f) {
            // lineAlpha falls linearly from 0.6·boost at t = 0 to zero at t = 0.7. Meanwhile the
            // line tops rise to 2.5·t·boost above ty.
            float lineAlpha = (0.70f - t) / 0.70f * 0.60f * boost;
            float maxH = t * 2.5f * boost;
            // The cast truncates, giving 8 lines unboosted and 11 when boosted (8 × 1.4 = 11.2).
            int lines = (int)(8 * boost);
            buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            for (int i = 0; i < lines; i++) {
                float ang = (float)(2 * Math.PI * i / lines);
                // lineR pushes the lines outward as t grows: 0.1 at t = 0 and 0.22 at t = 0.4
                // unboosted.
                float lineR = (float)(0.1 + t * 0.3 * boost);
                float bw = 0.03f * boost;
                float x1 = (float)(tx + lineR * Math.cos(ang));
                float z1 = (float)(tz + lineR * Math.sin(ang));
                // (−sin, cos)·bw is tangent to the circle, so each line is a thin upright blade,
                // 2·bw wide, facing out from the hit point.
                float nx = -(float)Math.sin(ang)*bw, nz = (float)Math.cos(ang)*bw;
                buf.m_252986_(mat, x1+nx, (float)ty+0.2f, z1+nz).m_85950_(CORE[0],CORE[1],CORE[2],lineAlpha).m_5752_();
                buf.m_252986_(mat, x1-nx, (float)ty+0.2f, z1-nz).m_85950_(CORE[0],CORE[1],CORE[2],lineAlpha).m_5752_();
                // The top vertices switch to WARM at alpha 0.01, so each line fades toward its
                // tip.
                buf.m_252986_(mat, x1-nx, (float)ty+maxH, z1-nz).m_85950_(WARM[0],WARM[1],WARM[2],0.01f).m_5752_();
                buf.m_252986_(mat, x1+nx, (float)ty+maxH, z1+nz).m_85950_(WARM[0],WARM[1],WARM[2],0.01f).m_5752_();
            }
            tess.m_85914_();
        }
    }
}
