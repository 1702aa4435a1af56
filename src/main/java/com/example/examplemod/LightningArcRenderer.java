/*
 * Draws short-lived 3D lightning bursts on the client. addArc builds a LightningArc, whose
 * constructor precomputes random jagged polylines around a point (radial spokes, side branches and
 * small tangential arcs), and stores it in a static list. onClientTick counts each arc down once
 * per game tick and drops it after twelve ticks. Meanwhile onRenderLevel redraws every live arc
 * each frame as layered line strokes whose opacity fades over the last part of the lifetime. The
 * geometry is fixed at creation, so an arc keeps its shape between frames and only its alpha
 * changes.
 */
package com.example.examplemod;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "hxhmod", value = Dist.CLIENT)
public class LightningArcRenderer {

    /**
     * Holds every live arc: addArc appends, onClientTick counts down and prunes, and onRenderLevel
     * reads them in insertion order.
     */
    private static final List<LightningArc> arcs = new ArrayList<>();
    /**
     * One generator shared by all arcs; it is drawn from only while a LightningArc is being
     * constructed, never during rendering.
     */
    private static final Random rand = new Random();

    /**
     * Starts an arc at world coordinates with a 12-tick lifetime; this 12 must match the 12.0f
     * divisor in onRenderLevel, or the fade would begin at the wrong moment.
     */
    public static void addArc(double x, double y, double z) {
        arcs.add(new LightningArc(x, y, z, 12));
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Forge fires the client tick event in both START and END phases each tick; keeping only
        // END gives one decrement per game tick.
        if (event.phase != TickEvent.Phase.END) return;
        // The predicate both decrements and tests, so each arc loses one tick per call: a new arc
        // with 12 is removed on the twelfth END tick when it reaches 0, and any arc seen by the
        // renderer has ticks from 1 to 12.
        arcs.removeIf(arc -> { arc.ticks--; return arc.ticks <= 0; });
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The render event fires once per stage each frame; reacting to this single stage draws
        // the arcs once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        // Skips all render state changes when no arc is live.
        if (arcs.isEmpty()) return;
        Camera camera = event.getCamera();
        Vec3 camPos = camera.m_90583_();
        PoseStack poseStack = event.getPoseStack();
        poseStack.m_85836_();
        // Arc points are stored in world coordinates, so the negated camera position is given to
        // the pose stack before its matrix is taken; that one matrix is then passed with every
        // vertex below.
        poseStack.m_85837_(-camPos.f_82479_, -camPos.f_82480_, -camPos.f_82481_);
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // With depth testing off, arcs show through blocks and each later, narrower pass paints
        // over the earlier, wider ones.
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::m_172811_);
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer  = tesselator.m_85915_();

        for (LightningArc arc : arcs) {
            // Fade example: ticks 9 to 12 give lifeRatio above 0.7 and full alpha; ticks 8 gives
            // 0.667/0.7 ≈ 0.95, ticks 6 gives about 0.71 and ticks 1 about 0.12, a linear drop to
            // near zero before removal.
            float lifeRatio = arc.ticks / 12.0f;
            float alpha = lifeRatio > 0.7f ? 1.0f : lifeRatio / 0.7f;

            // Spokes are drawn in four passes, from widest and faintest to thinnest and brightest
            // (10, 7, 4, then 1.8), each with its own alpha factor. Stacked this way with
            // blending, they give a coloured glow around a near-white core, and reversing the
            // order would bury the core under the glow.
            RenderSystem.lineWidth(10.0f);
            for (List<Vec3> spoke : arc.spokes) {
                // Each spoke is its own line batch. This mode takes vertices in pairs, so the loop
                // emits both endpoints of every segment: a spoke of n points gives n-1 lines and
                // 2(n-1) vertices.
                buffer.m_166779_(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.f_85815_);
                for (int i = 0; i < spoke.size() - 1; i++) {
                    Vec3 a = spoke.get(i), b = spoke.get(i + 1);
                    buffer.m_252986_(matrix,(float)a.f_82479_,(float)a.f_82480_,(float)a.f_82481_).m_85950_(0.50f,0.10f,1.00f,alpha*0.12f).m_5752_();
                    buffer.m_252986_(matrix,(float)b.f_82479_,(float)b.f_82480_,(float)b.f_82481_).m_85950_(0.50f,0.10f,1.00f,alpha*0.12f).m_5752_();
                }
                // Submits this spoke's batch with the line width set for the pass, before the next
                // spoke begins reusing the same buffer.
                tesselator.m_85914_();
            }

            RenderSystem.lineWidth(7.0f);
            for (List<Vec3> spoke : arc.spokes) {
                buffer.m_166779_(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.f_85815_);
                for (int i = 0; i < spoke.size() - 1; i++) {
                    Vec3 a = spoke.get(i), b = spoke.get(i + 1);
                    buffer.m_252986_(matrix,(float)a.f_82479_,(float)a.f_82480_,(float)a.f_82481_).m_85950_(0.10f,0.40f,1.00f,alpha*0.20f).m_5752_();
                    buffer.m_252986_(matrix,(float)b.f_82479_,(float)b.f_82480_,(float)b.f_82481_).m_85950_(0.10f,0.40f,1.00f,alpha*0.20f).m_5752_();
                }
                tesselator.m_85914_();
            }

            RenderSystem.lineWidth(4.0f);
            for (List<Vec3> spoke : arc.spokes) {
                buffer.m_166779_(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.f_85815_);
                for (int i = 0; i < spoke.size() - 1; i++) {
                    Vec3 a = spoke.get(i), b = spoke.get(i + 1);
                    // Colour gradient along the spoke: t is 0 for the segment at the centre and
                    // (n-2)/(n-1) for the last. For an 11-point spoke, red runs from 0.20 to 0.47
                    // and green from 0.70 to 0.88, so the tips shade lighter.
                    float t = (float) i / (spoke.size() - 1);
                    float r = 0.20f + t * 0.30f;
                    float g = 0.70f + t * 0.20f;
                    float bl = 1.00f;
                    buffer.m_252986_(matrix,(float)a.f_82479_,(float)a.f_82480_,(float)a.f_82481_).m_85950_(r,g,bl,alpha*0.85f).m_5752_();
                    buffer.m_252986_(matrix,(float)b.f_82479_,(float)b.f_82480_,(float)b.f_82481_).m_85950_(r,g,bl,alpha*0.85f).m_5752_();
                }
                tesselator.m_85914_();
            }

            RenderSystem.lineWidth(1.8f);
            for (List<Vec3> spoke : arc.spokes) {
                buffer.m_166779_(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.f_85815_);
                for (int i = 0; i < spoke.size() - 1; i++) {
                    Vec3 a = spoke.get(i), b = spoke.get(i + 1);
                    buffer.m_252986_(matrix,(float)a.f_82479_,(float)a.f_82480_,(float)a.f_82481_).m_85950_(0.95f,0.98f,1.00f,alpha).m_5752_();
                    buffer.m_252986_(matrix,(float)b.f_82479_,(float)b.f_82480_,(float)b.f_82481_).m_85950_(0.95f,0.98f,1.00f,alpha).m_5752_();
                }
                tesselator.m_85914_();
            }

            // Branches get three passes (5, 2.5, 1.2) and mini-arcs two (3, 1.2), fewer and
            // thinner than the spokes, still ordered wide-and-dim first.
            RenderSystem.lineWidth(5.0f);
            for (List<Vec3> branch : arc.branches) {
                buffer.m_166779_(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.f_85815_);
                for (int i = 0; i < branch.size() - 1; i++) {
                    Vec3 a = branch.get(i), b = branch.get(i + 1);
                    buffer.m_252986_(matrix,(float)a.f_82479_,(float)a.f_82480_,(float)a.f_82481_).m_85950_(0.40f,0.10f,0.90f,alpha*0.15f).m_5752_();
                    buffer.m_252986_(matrix,(float)b.f_82479_,(float)b.f_82480_,(float)b.f_82481_).m_85950_(0.40f,0.10f,0.90f,alpha*0.15f).m_5752_();
                }
                tesselator.m_85914_();
            }
            RenderSystem.lineWidth(2.5f);
            for (List<Vec3> branch : arc.branches) {
                buffer.m_166779_(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.f_85815_);
                for (int i = 0; i < branch.size() - 1; i++) {
                    Vec3 a = branch.get(i), b = branch.get(i + 1);
                    buffer.m_252986_(matrix,(float)a.f_82479_,(float)a.f_82480_,(float)a.f_82481_).m_85950_(0.30f,0.75f,1.00f,alpha*0.65f).m_5752_();
                    buffer.m_252986_(matrix,(float)b.f_82479_,(float)b.f_82480_,(float)b.f_82481_).m_85950_(0.30f,0.75f,1.00f,alpha*0.65f).m_5752_();
                }
                tesselator.m_85914_();
            }
            RenderSystem.lineWidth(1.2f);
            for (List<Vec3> branch : arc.branches) {
                buffer.m_166779_(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.f_85815_);
                for (int i = 0; i < branch.size() - 1; i++) {
                    Vec3 a = branch.get(i), b = branch.get(i + 1);
                    buffer.m_252986_(matrix,(float)a.f_82479_,(float)a.f_82480_,(float)a.f_82481_).m_85950_(0.90f,0.95f,1.00f,alpha*0.90f).m_5752_();
                    buffer.m_252986_(matrix,(float)b.f_82479_,(float)b.f_82480_,(float)b.f_82481_).m_85950_(0.90f,0.95f,1.00f,alpha*0.90f).m_5752_();
                }
                tesselator.m_85914_();
            }

            RenderSystem.lineWidth(3.0f);
            for (List<Vec3> mini : arc.miniArcs) {
                buffer.m_166779_(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.f_85815_);
                for (int i = 0; i < mini.size() - 1; i++) {
                    Vec3 a = mini.get(i), b = mini.get(i + 1);
                    buffer.m_252986_(matrix,(float)a.f_82479_,(float)a.f_82480_,(float)a.f_82481_).m_85950_(0.20f,0.80f,1.00f,alpha*0.75f).m_5752_();
                    buffer.m_252986_(matrix,(float)b.f_82479_,(float)b.f_82480_,(float)b.f_82481_).m_85950_(0.20f,0.80f,1.00f,alpha*0.75f).m_5752_();
                }
                tesselator.m_85914_();
            }
            RenderSystem.lineWidth(1.2f);
            for (List<Vec3> mini : arc.miniArcs) {
                buffer.m_166779_(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.f_85815_);
                for (int i = 0; i < mini.size() - 1; i++) {
                    Vec3 a = mini.get(i), b = mini.get(i + 1);
                    // The mini-arc core is pure white at full alpha, the brightest stroke in the
                    // effect.
                    buffer.m_252986_(matrix,(float)a.f_82479_,(float)a.f_82480_,(float)a.f_82481_).m_85950_(1.00f,1.00f,1.00f,alpha).m_5752_();
                    buffer.m_252986_(matrix,(float)b.f_82479_,(float)b.f_82480_,(float)b.f_82481_).m_85950_(1.00f,1.00f,1.00f,alpha).m_5752_();
                }
                tesselator.m_85914_();
            }
        }

        // Restores line width, depth test, culling and blending after all arcs are drawn, so
        // rendering later in the frame sees the usual state.
        RenderSystem.lineWidth(1.0f);
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        poseStack.m_85849_();
    }

    /**
     * One burst's geometry, built entirely in the constructor and never changed afterwards; only
     * ticks changes, counted down from outside.
     */
    static class LightningArc {
        final List<List<Vec3>> spokes    = new ArrayList<>();
        final List<List<Vec3>> branches  = new ArrayList<>();
        final List<List<Vec3>> miniArcs  = new ArrayList<>();
        int ticks;

        LightningArc(double cx, double cy, double cz, int ticks) {
            this.ticks = ticks;

            // Gives 9 to 12 spokes spread around a full circle. Each spoke takes an even share
            // s/numSpokes of 2π plus up to ±0.175 rad of jitter, so with 10 spokes they sit about
            // 0.63 rad apart. Elevation, within ±0.35, is the vertical rise reached at each
            // spoke's tip.
            int numSpokes = 9 + rand.nextInt(4);
            for (int s = 0; s < numSpokes; s++) {
                double angle     = (double) s / numSpokes * Math.PI * 2
                        + (rand.nextDouble() - 0.5) * 0.35;
                double elevation = (rand.nextDouble() - 0.5) * 0.70;
                List<Vec3> spoke  = generateSpoke(cx, cy, cz, angle, elevation);
                spokes.add(spoke);

                // Branches off random points
                if (rand.nextDouble() < 0.65 && spoke.size() > 3) {
                    // The size check keeps nextInt's bound at 2 or more, and bStart then lies from
                    // 2 to size-1, so a branch never starts at the centre or the first point.
                    // Spokes always have 10 to 14 points, so only the 65% roll decides.
                    int   bStart  = 2 + rand.nextInt(spoke.size() - 2);
                    branches.add(generateBranch(spoke.get(bStart), angle));
                }
            }

            // Mini-arcs — short satellite arcs around the main burst
            int numMini = 6 + rand.nextInt(4);
            for (int m = 0; m < numMini; m++) {
                // Each mini-arc starts 0.3 to 0.6 out from the centre horizontally and up to 0.75
                // above or below it. It then runs tangentially, so the mini-arcs ring the burst
                // rather than radiate from it.
                double angle   = rand.nextDouble() * Math.PI * 2;
                double startR  = 0.3 + rand.nextDouble() * 0.3;
                double startY  = cy + (rand.nextDouble() - 0.5) * 1.5;
                double sx      = cx + Math.cos(angle) * startR;
                double sz      = cz + Math.sin(angle) * startR;
                miniArcs.add(generateMiniArc(sx, startY, sz, angle));
            }
        }

        private List<Vec3> generateSpoke(double cx, double cy, double cz,
                                         double angle, double elevation) {
            // Builds segments+1 points (10 to 14), starting exactly at the centre so all spokes
            // meet there. Point i sits at fraction t=i/segments of a 2.5 to 5.0 length and climbs
            // linearly toward elevation. It then gets independent Y jitter of ±0.175 and sideways
            // jitter of ±0.3. The jitter does not accumulate, so the spoke wanders around a
            // straight line; with length 4 and 10 segments, point 5 lies about 2 out.
            List<Vec3> pts = new ArrayList<>();
            pts.add(new Vec3(cx, cy, cz));
            double length   = 2.5 + rand.nextDouble() * 2.5;
            // More segments = more zigzag = more lightning-like
            int segments = 9 + rand.nextInt(5);

            // Main direction
            double dx = Math.cos(angle),  dz = Math.sin(angle);
            // Perpendicular direction for side-to-side zigzag
            double perpX = -dz, perpZ = dx;

            for (int i = 1; i <= segments; i++) {
                double t = (double) i / segments;
                // Base position along the spoke, with some Y wobble
                double baseX = cx + dx * length * t;
                double baseY = cy + elevation * t + (rand.nextDouble() - 0.5) * 0.35;
                double baseZ = cz + dz * length * t;
                // Add zigzag offset perpendicular
                double zigzag = (rand.nextDouble() - 0.5) * 0.6;
                double nx = baseX + perpX * zigzag;
                double ny = baseY;
                double nz = baseZ + perpZ * zigzag;
                pts.add(new Vec3(nx, ny, nz));
            }
            return pts;
        }

        // A short branch off the main spoke
        private List<Vec3> generateBranch(Vec3 start, double parentAngle) {
            List<Vec3> pts = new ArrayList<>();
            pts.add(start);
            // Branch angle is offset from parent
            double angle  = parentAngle + Math.PI / 3.0
                    + (rand.nextDouble() - 0.5) * (Math.PI * 0.4);
            // The heading is the parent angle plus π/3 ± 0.2π, which is always a positive offset
            // of 0.13π to 0.53π, so branches lean to the same side of their spoke. Length is 0.7
            // to 2.0 over 4 to 7 segments. Y jitter of ±0.2 is around the start height and ignores
            // the parent's elevation. The first point is the spoke point itself, which keeps the
            // branch attached.
            double length = 0.7 + rand.nextDouble() * 1.3;
            int    segments = 4 + rand.nextInt(4);
            double dx = Math.cos(angle), dz = Math.sin(angle);
            double perpX = -dz, perpZ = dx;
            for (int i = 1; i <= segments; i++) {
                double t = (double) i / segments;
                double nx = start.f_82479_ + dx * length * t + perpX * (rand.nextDouble() - 0.5) * 0.30;
                double ny = start.f_82480_ + (rand.nextDouble() - 0.5) * 0.40;
                double nz = start.f_82481_ + dz * length * t + perpZ * (rand.nextDouble() - 0.5) * 0.30;
                pts.add(new Vec3(nx, ny, nz));
            }
            return pts;
        }

        // A short independent satellite arc
        private List<Vec3> generateMiniArc(double sx, double sy, double sz, double angle) {
            List<Vec3> pts = new ArrayList<>();
            pts.add(new Vec3(sx, sy, sz));
            double length   = 0.4 + rand.nextDouble() * 0.8;
            int    segments = 5 + rand.nextInt(3);
            // The direction is angle+π/2, perpendicular to the radial direction that placed the
            // start point. Each arc is 0.4 to 1.2 long over 5 to 7 segments (6 to 8 points), with
            // non-accumulating jitter of ±0.1 horizontally and ±0.25 vertically per point.
            double dx = Math.cos(angle + Math.PI / 2),
                    dz = Math.sin(angle + Math.PI / 2);
            for (int i = 1; i <= segments; i++) {
                double t  = (double) i / segments;
                double nx = sx + dx * length * t + (rand.nextDouble() - 0.5) * 0.20;
                double ny = sy + (rand.nextDouble() - 0.5) * 0.50;
                double nz = sz + dz * length * t + (rand.nextDouble() - 0.5) * 0.20;
                pts.add(new Vec3(nx, ny, nz));
            }
            return pts;
        }
    }
}
