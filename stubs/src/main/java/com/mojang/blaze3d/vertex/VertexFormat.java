// Stand-in for Mojang's VertexFormat: names the attributes of a vertex; Mode is how vertices make primitives.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { DEBUG_LINES, QUADS }

    private final String name;

    public VertexFormat(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
