// Stand-in for Mojang's Tesselator: the shared buffer builder, drawn at once with RenderSystem's shader.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder(0x200000);
    private final VertexBuffer buffer = new VertexBuffer(VertexBuffer.Usage.DYNAMIC);

    public static Tesselator m_85913_() { return INSTANCE; }

    public BufferBuilder m_85915_() { return builder; }

    /** end: uploads what was built and draws it with the shader set in RenderSystem; an empty build draws nothing. */
    public void m_85914_() {
        BufferBuilder.RenderedBuffer built = builder.m_231175_();
        if (built.vertexCount() == 0) return;
        buffer.m_85921_();
        buffer.m_231221_(built);
        buffer.m_253207_(RenderSystem.getModelViewMatrix(), RenderSystem.getProjectionMatrix(), RenderSystem.getShader());
        VertexBuffer.m_85931_();
    }
}
