// Stand-in for Mojang's VertexBuffer: a GPU vertex buffer; counts the vertices uploaded and drawn, with their shader.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.client.renderer.ShaderInstance;
import org.joml.Matrix4f;

public class VertexBuffer implements AutoCloseable {
    public enum Usage { STATIC, DYNAMIC }

    private static VertexBuffer bound;
    private VertexFormat.Mode mode;
    private int vertexCount;
    private boolean closed;

    /** The usage is only a hint to the real driver. */
    public VertexBuffer(Usage usage) {}

    public void m_85921_() { bound = this; }

    public static void m_85931_() { bound = null; }

    public void m_231221_(BufferBuilder.RenderedBuffer buffer) {
        requireBound();
        mode = buffer.mode();
        vertexCount = buffer.vertexCount();
        RenderSystem.recordUploaded(vertexCount);
    }

    /**
     * Nothing reaches the GPU here: the call only sets the matrices and records the draw, unlike
     * Minecraft, which draws the uploaded buffer with the shader.
     */
    public void m_253207_(Matrix4f modelView, Matrix4f projection, ShaderInstance shader) {
        requireBound();
        if (shader == null) throw new IllegalStateException("No shader to draw the vertex buffer with");
        shader.setMatrices(modelView, projection);
        RenderSystem.recordDraw(shader, mode, vertexCount);
    }

    @Override
    public void close() {
        closed = true;
        if (bound == this) bound = null;
    }

    private void requireBound() {
        if (closed) throw new IllegalStateException("Vertex buffer is closed");
        if (bound != this) throw new IllegalStateException("Vertex buffer is not bound");
    }
}
