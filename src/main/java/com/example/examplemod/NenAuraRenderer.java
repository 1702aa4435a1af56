package com.example.examplemod;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Renders the Nen aura as a flame-shaped shell drawn with a custom shader.
 *
 * Shape: 5-segment radius profile over 56 height rows × 32 radial segments = 1792 quads.
 *   - Narrow base (t < 0.12): spawns small near the feet
 *   - Wide bulge (t 0.45–0.70): max surface area, waist-to-ribcage
 *   - Taper (t 0.70–0.88): narrows to a neck, then widens again up to t 1.0
 *
 * Uniforms: NenTime, NenColor, NenIntensity
 *
 * Rebuilt only when the player's level changes (not every frame).
 */
@Mod.EventBusSubscriber(modid = "hxhmod", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class NenAuraRenderer {

    private static final int RADIAL_SEGS = 32;
    private static final int HEIGHT_SEGS = 56;

    // Bottom dips just below the feet (y=0).
    // Top must clear the head (y=1.8) with room for the highest flame tongues.
    private static final float AURA_BOTTOM = -0.05f;
    private static final float AURA_TOP    =  2.3f;

    @Nullable private static VertexBuffer cylinderVbo = null;
    private static float lastLevel = -1f;

    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Post event) {
        Player player = event.getEntity();
        player.getCapability(NenProvider.NEN_CAP).ifPresent(nen -> {
            if (!nen.isAuraActive()) return;

            ShaderInstance shader = NenAuraShader.nenAuraShader;
            if (shader == null) return;

            float lvl = nen.getLevel();
            // One mesh is shared by all players, so drawing players of different levels in turn
            // rebuilds it at each switch. lastLevel starts at -1 so the first draw always builds.
            if (cylinderVbo == null || lvl != lastLevel) {
                buildCylinderVbo(lvl);
                lastLevel = lvl;
            }
            if (cylinderVbo == null) return;

            float intensity = levelIntensity(lvl);
            float[] col = getAuraColor(nen);

            RenderSystem.enableBlend();
            // Additive blending (SRC_ALPHA, ONE) makes the shell brighten what lies behind it
            // instead of covering it.
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
            // Culling is off so the inside faces of the shell are drawn too; this also makes quad
            // winding irrelevant.
            RenderSystem.disableCull();
            // No depth writes, so the translucent shell never hides the player or other geometry
            // drawn after it.
            RenderSystem.depthMask(false);

            // The time wraps every 1000 seconds to stay in [0, 1000), so float precision holds;
            // raw epoch milliseconds would lose the fractional part.
            float nenTime = (System.currentTimeMillis() % 1_000_000L) / 1000.0f;

            var uTime        = shader.m_173348_("NenTime");
            var uColor       = shader.m_173348_("NenColor");
            var uIntensity   = shader.m_173348_("NenIntensity");

            // Any uniform the shader does not declare is skipped rather than set.
            if (uTime       != null) uTime.m_5985_(nenTime);
            if (uColor      != null) uColor.m_5889_(col[0], col[1], col[2]);
            if (uIntensity  != null) uIntensity.m_5985_(intensity);

            // JOML mul changes the matrix it is called on, so the global model-view is copied
            // first and left untouched.
            Matrix4f mvMatrix = new Matrix4f(RenderSystem.getModelViewMatrix())
                    .mul(event.getPoseStack().m_85850_().m_252922_());
            Matrix4f projMatrix = RenderSystem.getProjectionMatrix();

            cylinderVbo.m_85921_();
            cylinderVbo.m_253207_(mvMatrix, projMatrix, shader);
            VertexBuffer.m_85931_();

            // Put back every state changed above, or later rendering inherits additive blend and
            // disabled culling.
            RenderSystem.depthMask(true);
            RenderSystem.enableCull();
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        });
    }

    // ── Level-based intensity ─────────────────────────────────────────────────
    private static float levelIntensity(float level) {
        if (level <= 1f)  return 0.20f;
        if (level >= 80f) return 1.0f;
        float t = (level - 1f) / 79f;
        // The square root lifts low levels fast: level 20 gives t ≈ 0.24 and about 0.59 intensity;
        // level 80 and above gives 1.0.
        return 0.20f + 0.80f * (float)Math.sqrt(t);
    }

    // ── Active technique color ────────────────────────────────────────────────
    private static float[] getAuraColor(NenCapability nen) {
        return switch (nen.getActiveTechnique()) {
            case "ten"   -> new float[]{0.55f, 0.85f, 1.00f};  // cool blue-white
            case "ren"   -> new float[]{1.00f, 0.40f, 0.40f};  // fiery red
            case "hatsu" -> new float[]{0.40f, 1.00f, 0.55f};  // green
            // Any other technique gets the near-white color.
            default      -> new float[]{0.90f, 0.95f, 1.00f};  // near-white
        };
    }

    // ── Radius profile — t: 0=feet, 1=head top ───────────────────────────────
    private static float profileRadius(float t, float intensity) {
        float base;
        if      (t < 0.12f) base = 0.28f + t * 1.2f;                              // spawn: small to feet
        else if (t < 0.45f) base = 0.42f + (t - 0.12f) * 0.30f;                   // waist expansion
        else if (t < 0.70f) base = 0.52f + (t - 0.45f) * 0.20f;                   // wide ribcage
        else if (t < 0.88f) base = 0.57f - (t - 0.70f) * 0.50f;                   // taper to neck
        else                base = 0.48f + (t - 0.88f) * 0.40f;                   // neck rises, halo forms
        // Gentle expansion with level — wider shell at high tiers
        return base + intensity * 0.12f;
    }

    // ── VBO builder — rebuilt only on level change ────────────────────────────
    private static void buildCylinderVbo(float level) {
        if (cylinderVbo != null) {
            // The old buffer is closed before it is replaced so its memory is released.
            cylinderVbo.close();
            cylinderVbo = null;
        }
        float intensity = levelIntensity(level);

        // Initial capacity: 32 × 56 quads × 4 vertices × 28 = 200,704.
        BufferBuilder builder = new BufferBuilder(RADIAL_SEGS * HEIGHT_SEGS * 4 * 28);
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        float heightRange = AURA_TOP - AURA_BOTTOM;

        for (int h = 0; h < HEIGHT_SEGS; h++) {
            float t0 = h / (float)HEIGHT_SEGS;
            float t1 = (h + 1) / (float)HEIGHT_SEGS;

            float y0 = AURA_BOTTOM + t0 * heightRange;
            float y1 = AURA_BOTTOM + t1 * heightRange;

            float r0 = profileRadius(t0, intensity);
            float r1 = profileRadius(t1, intensity);

            // Alpha: fade at bottom and top edges so the flame feels wispy; solid at mid-body
            int ia0 = alphaAt(t0, intensity);
            int ia1 = alphaAt(t1, intensity);

            for (int r = 0; r < RADIAL_SEGS; r++) {
                double a0 = (r       / (double)RADIAL_SEGS) * Math.PI * 2;
                // At r = RADIAL_SEGS - 1, a1 reaches 2π, the same point as angle 0, so the ring
                // closes with no gap.
                double a1 = ((r + 1) / (double)RADIAL_SEGS) * Math.PI * 2;

                float x00 = (float)(Math.sin(a0) * r0), z00 = (float)(Math.cos(a0) * r0);
                float x10 = (float)(Math.sin(a1) * r0), z10 = (float)(Math.cos(a1) * r0);
                float x01 = (float)(Math.sin(a0) * r1), z01 = (float)(Math.cos(a0) * r1);
                float x11 = (float)(Math.sin(a1) * r1), z11 = (float)(Math.cos(a1) * r1);

                // Vertices are white with alpha only; the hue comes from the NenColor uniform.
                builder.m_5483_(x00, y0, z00).m_6122_(255,255,255,ia0).m_5752_();
                builder.m_5483_(x10, y0, z10).m_6122_(255,255,255,ia0).m_5752_();
                builder.m_5483_(x11, y1, z11).m_6122_(255,255,255,ia1).m_5752_();
                builder.m_5483_(x01, y1, z01).m_6122_(255,255,255,ia1).m_5752_();
            }
        }

        BufferBuilder.RenderedBuffer rendered = builder.m_231175_();
        cylinderVbo = new VertexBuffer(VertexBuffer.Usage.STATIC);
        cylinderVbo.m_85921_();
        cylinderVbo.m_231221_(rendered);
        VertexBuffer.m_85931_();
    }

    private static int alphaAt(float t, float intensity) {
        float fade;
        if      (t < 0.06f) fade = t / 0.06f;            // fade in at spawn
        else if (t < 0.82f) fade = 1.0f;                   // solid body
        else                fade = 1.0f - (t - 0.82f) / 0.18f;  // wispy top
        // The result runs 0–200: 200 at full intensity mid-body, 40 at level 1, and 0 at t = 0 and
        // t = 1.
        return (int)(fade * intensity * 200f);
    }
}
