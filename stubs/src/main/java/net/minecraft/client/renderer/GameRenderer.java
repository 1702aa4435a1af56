// Stand-in for Minecraft's GameRenderer: holds the game's built-in position-colour shader.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.Uniform;
import org.joml.Matrix4f;

public class GameRenderer {
    /**
     * Built here, where Minecraft loads this shader from resources on reload.
     */
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("minecraft:position_color",
            new Uniform("ModelViewMat", "matrix4x4", new Matrix4f().get(new float[16])),
            new Uniform("ProjMat", "matrix4x4", new Matrix4f().get(new float[16])),
            new Uniform("ColorModulator", "float", new float[] {1, 1, 1, 1}));

    /** getPositionColorShader */
    public static ShaderInstance m_172811_() { return POSITION_COLOR; }
}
