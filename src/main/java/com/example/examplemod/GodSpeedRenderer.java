/*
 * Draws an electric aura after each player render, for any player whose capability has type
 * "Transmuter" with special active. Static animation state is advanced at most once per game tick,
 * by the first qualifying player rendered in that tick. That state covers pulse phase plus
 * spawning and aging afterimages. It is shared by every player drawn, not kept per player. Each
 * draw then switches to additive blending with culling and depth writes off. It draws a shader
 * cylinder from a lazily built vertex buffer, then batches of quads for arcs, rings, sparks,
 * afterimages and a pulse ring, and restores render state at the end. Flicker comes from
 * pseudoRand keyed on time-derived seeds, so each shape holds still until its seed steps.
 */
package com.example.examplemod;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "hxhmod", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class GodSpeedRenderer {

    // ---- アニメーション状態 ----
    private static float         pulsePhase      = 0f;
    /**
     * Starts at -1 so the first render always runs the per-tick update.
     */
    private static long          lastGameTime    = -1;
    /**
     * World-space afterimage positions, aged and pruned in the per-tick update.
     */
    private static final List<Afterimage> afterimages = new ArrayList<>();
    /**
     * Ticks since the last afterimage; it counts every tick, even while m_20142_ is false.
     */
    private static int           afterimageTimer = 0;

    // ---- メインフック ----
    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Post event) {
        Player player = event.getEntity();
        player.getCapability(NenProvider.NEN_CAP).ifPresent(cap -> {
            if (!"Transmuter".equals(cap.getNenType())) return;
            if (!cap.isSpecialActive()) return;
            // Called only after both capability checks pass.
            renderGodSpeed(event.getPoseStack(), player, cap, event.getPartialTick());
        });
    }

    // ================================================================
    //  描画エントリーポイント
    // ================================================================
    private static void renderGodSpeed(PoseStack poseStack, Player player,
                                       NenCapability nen, float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        long gameTime = mc.f_91073_.m_46467_();
        // The game time plus the partial tick gives a smooth clock. Example: gameTime 100 and
        // partialTick 0.5 give time 5.5275 and fastTime 11.055; fastTime runs twice as fast and
        // drives arcs, rings and sparks.
        float time = (gameTime + partialTick) * 0.055f;
        float fastTime = (gameTime + partialTick) * 0.11f;

        // ---- ゲームティックごとの更新 ----
        if (gameTime != lastGameTime) {
            // 0.055 per tick wraps 2π after about 114 ticks; drawPulseRing uses the phase modulo
            // π, so the ring repeats about every 57 ticks.
            pulsePhase += 0.055f;
            if (pulsePhase > Math.PI * 2) pulsePhase -= (float)(Math.PI * 2);

            // 残像追加
            afterimageTimer++;
            // While m_20142_ holds, one afterimage every 3 ticks. Each lives 6 ticks and is aged
            // on its spawn tick, so at most two exist at once.
            if (player.m_20142_() && afterimageTimer >= 3) {
                afterimageTimer = 0;
                Afterimage img = new Afterimage();
                img.x = (float) player.m_20185_();
                img.y = (float) player.m_20186_();
                img.z = (float) player.m_20189_();
                afterimages.add(img);
            }
            Iterator<Afterimage> it = afterimages.iterator();
            while (it.hasNext()) {
                if (it.next().tick()) it.remove();
            }

            // Recorded so later players rendered in the same tick skip the update.
            lastGameTime = gameTime;
        }

        // Matched by the pop at the end; every vertex below uses this pose matrix, so offsets are
        // relative to the player's render origin.
        poseStack.m_85836_();
        Matrix4f mat = poseStack.m_85850_().m_252922_();

        RenderSystem.enableBlend();
        // With ONE as the destination factor, overlaps add brightness, which is why every alpha
        // below stays low.
        RenderSystem.blendFunc(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE   // additive — 白飛び
        );
        RenderSystem.disableCull();
        // Depth writes off keeps the translucent layers from hiding one another.
        RenderSystem.depthMask(false);

        // ⓪ グローシェーダーのオーラ
        renderShaderAura(mat, time, poseStack);

        // One shader for all the immediate quads below, which pass a position and an RGBA color
        // per vertex.
        RenderSystem.setShader(GameRenderer::m_172811_);
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();

        // ① 電撃アーク（主役）
        drawLightningArcs(buf, tess, mat, fastTime);

        // ② 雷鬼の電気リング（動的電位）
        drawElectricRings(buf, tess, mat, fastTime);

        // ③ 体周り電光スパーク
        drawBodySparks(buf, tess, mat, fastTime);

        // ④ 残像（スプリント時・控えめ）
        if (!afterimages.isEmpty()) {
            // The interpolated reference point; afterimages are drawn at their offset from it.
            drawAfterimages(buf, tess, mat, afterimages, player.m_20318_(partialTick));
        }

        // 控えめな入りパルスリング
        drawPulseRing(buf, tess, mat, pulsePhase);

        // Undoes the earlier state changes; leaving them would carry additive blending and no
        // culling into later rendering.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        poseStack.m_85849_();
    }

    // ================================================================
    //  グローシェーダー：GsTime を渡して円柱メッシュを描画
    // ================================================================
    private static void renderShaderAura(Matrix4f entityMat, float time, PoseStack poseStack) {
        // Null when the shader isn't available; the aura is then skipped and the quads still draw.
        ShaderInstance shader = GodSpeedAuraShader.godSpeedShader;
        if (shader == null) return;

        // VBOキャッシュ取得（なければ生成）
        if (cylinderVbo == null) buildCylinderVbo();
        if (cylinderVbo == null) return;

        // Milliseconds modulo 1,000,000 give seconds in [0, 1000), which keeps float precision;
        // GsTime jumps back to 0 every 1000 seconds.
        float gsTime = (System.currentTimeMillis() % 1_000_000L) / 1000.0f;
        Uniform uTime = shader.m_173348_("GsTime");
        // The uniform may be absent from the shader, so it is set only when found.
        if (uTime != null) uTime.m_5985_(gsTime);

        // P * V * M の組み合わせ：プレイヤーワールド座標に正しく配置
        Matrix4f mvMatrix   = new Matrix4f(RenderSystem.getModelViewMatrix())
                .mul(poseStack.m_85850_().m_252922_());
        // The model-view matrix times the pose matrix places the mesh at the player; projection is
        // taken as is.
        Matrix4f projMatrix = RenderSystem.getProjectionMatrix();

        cylinderVbo.m_85921_();
        cylinderVbo.m_253207_(mvMatrix, projMatrix, shader);
        VertexBuffer.m_85931_();
    }

    // ================================================================
    //  ⓪ Cylinder VBO — 円柱ポリゴンメッシュ（シェーダー用）
    //  32セグメント × 48段、縦グラデーション透過
    // ================================================================
    @Nullable private static VertexBuffer cylinderVbo = null;

    /**
     * Built once and reused. It holds 32 × 48 = 1536 quads (6144 vertices) from y -0.05 to 2.2 at
     * radius 0.62. The builder is sized at 28 bytes per vertex: 32 × 48 × 4 × 28 = 172,032.
     */
    private static void buildCylinderVbo() {
        int RADIAL = 32, HEIGHT = 48;
        float RADIUS = 0.62f, BOTTOM = -0.05f, TOP = 2.2f;

        BufferBuilder builder = new BufferBuilder(RADIAL * HEIGHT * 4 * 28);
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // 縦グラデーションαマップ（下端・上端で0、中央で最大）
        for (int h = 0; h < HEIGHT; h++) {
            float t0 = (float) h       / HEIGHT;
            float t1 = (float)(h + 1)  / HEIGHT;
            float y0 = BOTTOM + t0 * (TOP - BOTTOM);
            float y1 = BOTTOM + t1 * (TOP - BOTTOM);
            // Alpha is set per row edge, so each quad blends between the two row alphas.
            int   a0 = alphaAt(t0);
            int   a1 = alphaAt(t1);

            for (int r = 0; r < RADIAL; r++) {
                // Angles start at 0; sin gives x and cos gives z, so the first column sits on +Z.
                double a0r = (double) r       / RADIAL * Math.PI * 2;
                double a1r = (double)(r + 1)  / RADIAL * Math.PI * 2;
                float x0 = (float)(Math.sin(a0r) * RADIUS);
                float z0 = (float)(Math.cos(a0r) * RADIUS);
                float x1 = (float)(Math.sin(a1r) * RADIUS);
                float z1 = (float)(Math.cos(a1r) * RADIUS);
                // Each quad runs bottom-left, bottom-right, top-right, top-left; the bottom pair
                // carries a0 and the top pair a1.
                builder.m_5483_(x0, y0, z0).m_6122_(255,255,255,a0).m_5752_();
                builder.m_5483_(x1, y0, z1).m_6122_(255,255,255,a0).m_5752_();
                builder.m_5483_(x1, y1, z1).m_6122_(255,255,255,a1).m_5752_();
                builder.m_5483_(x0, y1, z0).m_6122_(255,255,255,a1).m_5752_();
            }
        }

        BufferBuilder.RenderedBuffer rendered = builder.m_231175_();
        cylinderVbo = new VertexBuffer(VertexBuffer.Usage.STATIC);
        cylinderVbo.m_85921_();
        cylinderVbo.m_231221_(rendered);
        VertexBuffer.m_85931_();
    }

    /**
     * Example: t = 0.5 gives 210, t = 0.25 gives about 148, and t = 0 or 1 truncates to 0.
     */
    private static int alphaAt(float t) {
        // t=0(下部): 0 → t=0.5: ~210 → t=1(上部): 0
        return (int)((float)Math.sin(t * Math.PI) * 210);
    }

    // ================================================================
    //  ① 電撃アーク — 体周りを走る雷
    //  アークは方向と長さが周期的に変化（フリッカー）
    // ================================================================
    private static void drawLightningArcs(BufferBuilder buf, Tesselator tess,
                                          Matrix4f mat, float time) {
        // All 12 arcs go into one batch drawn at the end.
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        int   ARC_COUNT = 12;   // アーク本数
        int   SEGMENTS  = 8;    // 各アークのセグメント数（折れ曲がり）
        float BODY_H    = 1.6f; // アークの行動高さ範囲

        for (int arc = 0; arc < ARC_COUNT; arc++) {
            // フリッカー：各アークの開始位置・長さがゆっくり変化
            float seed  = (float) Math.floor(time * 5.0f + arc * 1.7f);
            // angle falls in [0, 2π), startY in [0.2, 1.8) and arcLen in [0.4, 0.95).
            float angle = pseudoRand(seed, arc * 2.1f) * (float) Math.PI * 2;
            float startY = 0.2f + pseudoRand(seed, arc * 3.3f) * BODY_H;
            float arcLen = 0.4f + pseudoRand(seed, arc * 1.5f) * 0.55f;

            // アークの始点（体の中心から少し外）
            float cx = (float) Math.cos(angle) * 0.35f;
            float cz = (float) Math.sin(angle) * 0.35f;
            float cy = startY;

            // 色：白〜薄い水色フリッカー
            boolean isWhite = pseudoRand(seed, arc * 7.3f) > 0.5f;
            float arcR = isWhite ? 1.0f : 0.45f;
            float arcG = isWhite ? 1.0f : 0.80f;
            float arcB = 1.0f;  // 蒼
            // アルファは低め（加算ブレンドで積み重なる）
            float alpha = 0.32f;
            // 線の幅もランダムで揺らぐ
            float lineW = 0.01f + pseudoRand(seed, arc*0.4f) * 0.01f;  // 0.010〜0.020

            for (int seg = 0; seg < SEGMENTS; seg++) {
                // 折れ曲がりオフセット（セグメントごとにZigZag）
                float jitter  = (float) Math.sin(seed * 4.1 + seg * 2.7 + arc) * 0.09f;
                float jitter2 = (float) Math.cos(seed * 3.3 + seg * 1.9 + arc) * 0.09f;
                float jitterY = (float) Math.sin(seed * 2.8 + seg * 3.1)        * 0.04f;

                // Each step adds arcLen × tSeg to the previous end point, so the chain reaches 4.5
                // × arcLen outward (1/8 + … + 8/8 = 4.5), plus jitter. It also climbs about 0.03
                // per segment.
                float tSeg = (seg + 1f) / SEGMENTS;
                float nx = cx + (float) Math.cos(angle) * arcLen * tSeg + jitter;
                float ny = cy + jitterY + 0.03f;
                float nz = cz + (float) Math.sin(angle) * arcLen * tSeg + jitter2;

                // The near-end alpha drops from 0.32 on segment 0 to 0.04 on segment 7.
                float a = alpha * (1f - (float) seg / SEGMENTS); // 先端フェード

                // アークを線（QUAD）で近似
                float dx = nx - cx, dy = ny - cy, dz2 = nz - cz;
                // The 1e-4 keeps the division defined when a segment has zero length.
                float len = (float) Math.sqrt(dx*dx + dy*dy + dz2*dz2) + 1e-4f;
                // Perpendicular in the XZ plane only, ignoring dy; the ribbon is 2 × lineW wide.
                float px = -dz2 / len * lineW;
                float pz =  dx  / len * lineW;

                buf.m_252986_(mat, cx - px, cy,       cz - pz).m_85950_(arcR, arcG, arcB, a).m_5752_();
                buf.m_252986_(mat, cx + px, cy,       cz + pz).m_85950_(arcR, arcG, arcB, a).m_5752_();
                // The far end has alpha 0, so each segment fades along its length.
                buf.m_252986_(mat, nx + px, ny,       nz + pz).m_85950_(0.3f, 0.7f, 1.0f, 0.0f).m_5752_();
                buf.m_252986_(mat, nx - px, ny,       nz - pz).m_85950_(0.3f, 0.7f, 1.0f, 0.0f).m_5752_();

                // The end point becomes the next segment's start, chaining the segments.
                cx = nx; cy = ny; cz = nz;
            }
        }
        tess.m_85914_();
    }

    // ================================================================
    //  ② 雷鬼の電気リング — 体を囲む横リング複数、回転・電位振動
    // ================================================================
    private static void drawElectricRings(BufferBuilder buf, Tesselator tess,
                                          Matrix4f mat, float time) {
        // 4本の中高度リング（雷鬼の螺旋）
        float[][] rings = {
            // {高さY,  半径,  回転速度,  振動幅, アルファ}
            {0.25f, 0.52f,  1.8f,  0.055f, 0.22f},  // 低
            {0.95f, 0.62f, -1.2f,  0.070f, 0.26f},  // 中（最大）
            {1.65f, 0.50f,  2.1f,  0.048f, 0.20f},  // 高
            {1.2f,  0.56f, -0.6f,  0.040f, 0.16f},  // 中高
        };

        for (float[] ring : rings) {
            float ry       = ring[0];
            float rrad     = ring[1];
            float rspeed   = ring[2];
            float rvib     = ring[3];
            float ralpha   = ring[4];
            // A negative speed turns the ring the other way.
            float rotOff   = time * rspeed;  // 回転オフセット

            // Each ring is its own begin/draw batch.
            buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            int PTS = 32;
            float lineW = 0.018f;

            for (int i = 0; i < PTS; i++) {
                float a1 = (float)((double) i       / PTS * Math.PI * 2) + rotOff;
                float a2 = (float)((double)(i + 1)  / PTS * Math.PI * 2) + rotOff;

                // 電位振動：sinで半径を微振動
                float vib1 = 1f + (float)Math.sin(time * 8.0 + i * 0.8) * rvib;
                float vib2 = 1f + (float)Math.sin(time * 8.0 + (i+1) * 0.8) * rvib;
                float r1 = rrad * vib1, r2 = rrad * vib2;

                float x1 = (float)Math.cos(a1) * r1, z1 = (float)Math.sin(a1) * r1;
                float x2 = (float)Math.cos(a2) * r2, z2 = (float)Math.sin(a2) * r2;

                // 白・薄蒼フリッカー
                boolean isWhite = i % 3 == 0;
                float cr = isWhite ? 1.0f : 0.45f;
                float cg = isWhite ? 1.0f : 0.80f;
                float cb = 1.0f;

                float dx = x2-x1, dz = z2-z1;
                float len = (float)Math.sqrt(dx*dx+dz*dz) + 1e-4f;
                float px = -dz/len * lineW, pz = dx/len * lineW;

                // Each segment is offset both sideways and vertically by ±lineW; it fades to 0 at
                // its second point, giving a tapered dash.
                buf.m_252986_(mat, x1-px, ry-lineW, z1-pz).m_85950_(cr,cg,cb,ralpha).m_5752_();
                buf.m_252986_(mat, x1+px, ry+lineW, z1+pz).m_85950_(cr,cg,cb,ralpha).m_5752_();
                buf.m_252986_(mat, x2+px, ry+lineW, z2+pz).m_85950_(cr,cg,cb,0f).m_5752_();
                buf.m_252986_(mat, x2-px, ry-lineW, z2-pz).m_85950_(cr,cg,cb,0f).m_5752_();
            }
            tess.m_85914_();
        }
    }

    // ================================================================
    //  ③ 体周り電光スパーク — 粒が体から弾けて散る
    // ================================================================
    private static void drawBodySparks(BufferBuilder buf, Tesselator tess,
                                       Matrix4f mat, float time) {
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        int SPARKS = 20;

        for (int s = 0; s < SPARKS; s++) {
            // The seed and the phase come from the same value, so a spark moves to a new spot
            // exactly when its phase wraps to 0.
            float seed  = (float) Math.floor(time * 6.0f + s * 2.3f);
            float angle = pseudoRand(seed, s * 1.3f) * (float) Math.PI * 2;
            float height = 0.1f + pseudoRand(seed, s * 2.7f) * 1.8f;
            float dist   = 0.28f + pseudoRand(seed, s * 0.9f) * 0.28f;

            // time × 6 grows 0.66 per tick, so a cycle lasts about 1.5 ticks and the spark shows
            // for the first 60% of it.
            float phase = (time * 6.0f + s * 2.3f) % 1.0f;
            if (phase > 0.6f) continue; // 0.6を超えたら消える（一瞬）

            // Over the visible part, alpha falls from 0.28 to 0 and the half-size shrinks from
            // 0.022 to 0.0154.
            float alpha = 0.28f * (1f - phase / 0.6f); // 加算なので控えめ
            float sz    = 0.022f * (1f - phase * 0.5f);

            float x = (float)Math.cos(angle) * dist;
            float z = (float)Math.sin(angle) * dist;

            // A flat square in the XY plane at a fixed z, white on the left edge and tinted on the
            // right; with culling off it shows from both sides.
            buf.m_252986_(mat, x-sz, height-sz, z).m_85950_(1.0f, 1.0f, 1.0f, alpha).m_5752_();
            buf.m_252986_(mat, x+sz, height-sz, z).m_85950_(0.45f, 0.85f, 1.0f, alpha*0.6f).m_5752_();
            buf.m_252986_(mat, x+sz, height+sz, z).m_85950_(0.45f, 0.85f, 1.0f, alpha*0.6f).m_5752_();
            buf.m_252986_(mat, x-sz, height+sz, z).m_85950_(1.0f, 1.0f, 1.0f, alpha).m_5752_();
        }
        tess.m_85914_();
    }

    // ================================================================
    //  ④ 残像 — スプリント時に体の形のままスッと消える
    // ================================================================
    private static void drawAfterimages(BufferBuilder buf, Tesselator tess,
                                        Matrix4f mat, List<Afterimage> images, Vec3 at) {
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // 記録した位置に、プレイヤーからの相対座標で描画
        for (Afterimage img : images) {
            // Set by tick(); after the first tick it is 0.22 × 5/6 ≈ 0.183.
            float a = img.alpha;
            if (a <= 0f) continue;
            // The pose matrix already sits at the player, so subtracting the reference point turns
            // the stored world position into a local offset.
            float ox = (float) (img.x - at.f_82479_);
            float oy = (float) (img.y - at.f_82480_);
            float oz = (float) (img.z - at.f_82481_);

            // 体型の残像（縦長の四角で近似）
            float w = 0.18f * (a / 0.22f);
            // A flat 1.9-tall quad in the XY plane, brighter at the bottom than the top.
            buf.m_252986_(mat, ox-w, oy,       oz).m_85950_(0.4f, 0.8f, 1.0f, a*0.8f).m_5752_();
            buf.m_252986_(mat, ox+w, oy,       oz).m_85950_(0.4f, 0.8f, 1.0f, a*0.8f).m_5752_();
            buf.m_252986_(mat, ox+w, oy+1.9f,  oz).m_85950_(1.0f, 1.0f, 1.0f, a*0.3f).m_5752_();
            buf.m_252986_(mat, ox-w, oy+1.9f,  oz).m_85950_(1.0f, 1.0f, 1.0f, a*0.3f).m_5752_();

            // 電光縦線
            buf.m_252986_(mat, ox-0.02f, oy,      oz).m_85950_(1.0f,1.0f,1.0f,a).m_5752_();
            buf.m_252986_(mat, ox+0.02f, oy,      oz).m_85950_(1.0f,1.0f,1.0f,a).m_5752_();
            buf.m_252986_(mat, ox+0.02f, oy+1.9f, oz).m_85950_(0.5f,0.9f,1.0f,0f).m_5752_();
            buf.m_252986_(mat, ox-0.02f, oy+1.9f, oz).m_85950_(0.5f,0.9f,1.0f,0f).m_5752_();
        }
        tess.m_85914_();
    }

    // ================================================================
    //  入りパルスリング（控えめ）
    // ================================================================
    private static void drawPulseRing(BufferBuilder buf, Tesselator tess,
                                      Matrix4f mat, float phase) {
        // 約3秒ごとに外に広がる
        float normPhase = (float)((phase % Math.PI) / Math.PI); // 0〜1で繰り返し
        // The radius grows from 0.5 to 1.9 as alpha falls from 0.22 to 0. The early return skips
        // drawing once normPhase passes about 0.955.
        float radius = 0.5f + normPhase * 1.4f;
        float alpha  = 0.22f * (1f - normPhase);  // 控えめ（加算）
        if (alpha < 0.01f) return;

        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        int PTS = 28;
        float lineW = 0.018f;
        // A fixed height for the ring, independent of the other effects.
        float y = 0.9f;
        for (int i = 0; i < PTS; i++) {
            float a1 = (float)((double)i       / PTS * Math.PI * 2);
            float a2 = (float)((double)(i + 1) / PTS * Math.PI * 2);
            float x1 = (float)Math.cos(a1) * radius, z1 = (float)Math.sin(a1) * radius;
            float x2 = (float)Math.cos(a2) * radius, z2 = (float)Math.sin(a2) * radius;
            float dx = x2-x1, dz = z2-z1;
            float len = (float)Math.sqrt(dx*dx+dz*dz) + 1e-4f;
            float px = -dz/len*lineW, pz = dx/len*lineW;
            // One side of the ribbon is tinted and the other white; each segment fades to 0 at its
            // second point.
            buf.m_252986_(mat, x1-px, y-lineW, z1-pz).m_85950_(0.45f,0.85f,1.0f, alpha).m_5752_();
            buf.m_252986_(mat, x1+px, y+lineW, z1+pz).m_85950_(1.0f,1.0f,1.0f,   alpha).m_5752_();
            buf.m_252986_(mat, x2+px, y+lineW, z2+pz).m_85950_(1.0f,1.0f,1.0f,   0f).m_5752_();
            buf.m_252986_(mat, x2-px, y-lineW, z2-pz).m_85950_(0.45f,0.85f,1.0f, 0f).m_5752_();
        }
        tess.m_85914_();
    }

    // ================================================================
    //  ユーティリティ
    // ================================================================

    /** seed + offset から 0〜1 の疑似乱数 */
    private static float pseudoRand(float seed, float offset) {
        // The fractional part of a scaled sine gives a value in [0, 1) that is fixed for a given
        // seed and offset, so shapes stay still until the seed changes.
        float x = (float) Math.sin(seed * 127.1f + offset * 311.7f) * 43758.5453f;
        return x - (float) Math.floor(x);
    }
    // ================================================================
    //  残像データ
    // ================================================================
    static class Afterimage {
        /**
         * World coordinates captured when spawned, stored as floats.
         */
        float x, y, z;
        float alpha = 0.22f;
        float age   = 0.0f;
        /**
         * Lifetime in game ticks.
         */
        static final float MAX_AGE = 6.0f;

        /**
         * Returns true once age reaches 6, when alpha has reached 0; the caller then removes the
         * entry.
         */
        boolean tick() {
            age += 1.0f;
            alpha = 0.22f * (1f - age / MAX_AGE);
            return age >= MAX_AGE;
        }
    }
}
