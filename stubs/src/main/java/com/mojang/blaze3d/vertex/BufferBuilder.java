// Stand-in for Mojang's BufferBuilder: builds vertices between begin and end and counts them.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;
import org.joml.Matrix4f;

public class BufferBuilder {
    /** The vertices of one finished build, ready to upload. */
    public static final class RenderedBuffer {
        private final VertexFormat.Mode mode;
        private final int vertexCount;

        RenderedBuffer(VertexFormat.Mode mode, int vertexCount) {
            this.mode = mode;
            this.vertexCount = vertexCount;
        }

        public VertexFormat.Mode mode() { return mode; }

        public int vertexCount() { return vertexCount; }
    }

    private VertexFormat.Mode mode;
    private boolean building;
    private int vertexCount;

    /** The capacity in bytes is only a hint to the real buffer. */
    public BufferBuilder(int capacity) {}

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        building = true;
        this.mode = mode;
        vertexCount = 0;
    }

    /**
     * The position and colour arguments are ignored and only m_5752_ counts a vertex, unlike
     * Minecraft's builder, which writes every value into the buffer.
     */
    public BufferBuilder m_5483_(double x, double y, double z) { return requireBuilding(); }

    public BufferBuilder m_252986_(Matrix4f pose, float x, float y, float z) { return requireBuilding(); }

    public BufferBuilder m_6122_(int red, int green, int blue, int alpha) { return requireBuilding(); }

    public BufferBuilder m_85950_(float red, float green, float blue, float alpha) { return requireBuilding(); }

    public void m_5752_() {
        requireBuilding();
        vertexCount++;
        RenderSystem.recordBuilt(1);
    }

    public RenderedBuffer m_231175_() {
        requireBuilding();
        building = false;
        return new RenderedBuffer(mode, vertexCount);
    }

    private BufferBuilder requireBuilding() {
        if (!building) throw new IllegalStateException("Not building!");
        return this;
    }
}
