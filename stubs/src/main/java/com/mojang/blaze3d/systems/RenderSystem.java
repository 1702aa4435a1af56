// Stand-in for Mojang's RenderSystem: keeps the GL state, matrices and shader, and records what a frame drew.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import org.joml.Matrix4f;

public final class RenderSystem {
    /** One draw call: the shader, its blend function (null when blending is off) and its uniform values at the time. */
    public record ShaderDraw(String shader, VertexFormat.Mode mode, String blend, int vertices, List<Uniform> uniforms) {}

    private static boolean blend, cull = true, depthTest = true, depthMask = true;
    private static GlStateManager.SourceFactor blendSource = GlStateManager.SourceFactor.ONE;
    private static GlStateManager.DestFactor blendDest = GlStateManager.DestFactor.ZERO;
    private static float lineWidth = 1f;
    private static ShaderInstance shader;
    private static Matrix4f modelView = new Matrix4f(), projection = new Matrix4f();
    private static int built, uploaded, drawn;
    private static final List<ShaderDraw> draws = new ArrayList<>();

    private RenderSystem() {}

    /**
     * These setters only store the flags that state() and recordDraw read, unlike Minecraft's,
     * which also change the OpenGL state through GlStateManager.
     */
    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    public static void enableCull() { cull = true; }
    public static void disableCull() { cull = false; }
    public static void enableDepthTest() { depthTest = true; }
    public static void disableDepthTest() { depthTest = false; }
    public static void depthMask(boolean write) { depthMask = write; }
    public static void lineWidth(float width) { lineWidth = width; }

    public static void blendFunc(GlStateManager.SourceFactor source, GlStateManager.DestFactor dest) {
        blendSource = source;
        blendDest = dest;
    }

    public static void defaultBlendFunc() { blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA); }

    /**
     * The supplier is called at once, unlike Minecraft, which defers the call to the render thread
     * when invoked from another thread.
     */
    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }
    public static ShaderInstance getShader() { return shader; }

    public static Matrix4f getModelViewMatrix() { return modelView; }
    public static Matrix4f getProjectionMatrix() { return projection; }
    public static void setProjectionMatrix(Matrix4f matrix) { projection = new Matrix4f(matrix); }

    /** Host: the GL state, e.g. to see that a renderer put it back. */
    public static String state() {
        return "blend " + (blend ? blendSource + "/" + blendDest : "off") + ", cull " + (cull ? "on" : "off")
                + ", depth test " + (depthTest ? "on" : "off") + ", depth mask " + (depthMask ? "on" : "off") + ", line width " + lineWidth;
    }

    // ---- what the frame drew (host) ----

    public static void recordBuilt(int vertices) { built += vertices; }
    public static void recordUploaded(int vertices) { uploaded += vertices; }

    public static void recordDraw(ShaderInstance drawnWith, VertexFormat.Mode mode, int vertices) {
        drawn += vertices;
        List<Uniform> values = drawnWith.uniforms().stream().map(Uniform::copy).toList();
        draws.add(new ShaderDraw(drawnWith.name(), mode, blend ? blendSource + "/" + blendDest : null, vertices, values));
    }


    public static void resetFrame() {
        built = uploaded = drawn = 0;
        draws.clear();
    }

    /** The frame's counts, then one line per shader, mode and blend: draws, vertices and the last uniform values (matrices aside). */
    public static List<String> frameLines() {
        List<String> lines = new ArrayList<>();
        lines.add("vertices built " + built + ", uploaded " + uploaded + ", drawn " + drawn);
        Map<String, List<ShaderDraw>> groups = new LinkedHashMap<>();
        for (ShaderDraw draw : draws)
            groups.computeIfAbsent(draw.shader() + " " + draw.mode() + " blend " + (draw.blend() == null ? "off" : draw.blend()), k -> new ArrayList<>()).add(draw);
        groups.forEach((key, group) -> {
            StringBuilder line = new StringBuilder("shader " + key + ": " + group.size() + (group.size() == 1 ? " draw, " : " draws, ")
                    + group.stream().mapToInt(ShaderDraw::vertices).sum() + " vertices");
            for (Uniform uniform : group.get(group.size() - 1).uniforms())
                if (!uniform.type().equals("matrix4x4")) line.append(" ").append(uniform);
            lines.add(line.toString());
        });
        return lines;
    }
}
