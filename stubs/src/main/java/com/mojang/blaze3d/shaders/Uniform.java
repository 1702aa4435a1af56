// Stand-in for Mojang's Uniform: a shader uniform declared by the shader's JSON, keeping the values set.
package com.mojang.blaze3d.shaders;

import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.joml.Matrix4f;

public class Uniform {
    private final String name, type;
    private final float[] values;

    public Uniform(String name, String type, float[] values) {
        this.name = name;
        this.type = type;
        this.values = values.clone();
    }

    public void m_5985_(float x) { values[0] = x; }

    public void m_5889_(float x, float y, float z) {
        values[0] = x;
        values[1] = y;
        values[2] = z;
    }

    /** Host: a matrix4x4 uniform takes the matrix, column by column. */
    public void set(Matrix4f matrix) { matrix.get(values); }

    public String name() { return name; }

    public String type() { return type; }

    public float[] values() { return values.clone(); }

    public Uniform copy() { return new Uniform(name, type, values); }

    @Override
    public String toString() {
        return name + "=" + IntStream.range(0, values.length).mapToObj(i -> Float.toString(values[i])).collect(Collectors.joining(","));
    }
}
