// Stand-in for Minecraft's ModelPart: the root part baked from a model layer.
package net.minecraft.client.model.geom;

public class ModelPart {
    private final ModelLayerLocation layer;

    public ModelPart(ModelLayerLocation layer) { this.layer = layer; }

    @Override
    public String toString() { return layer.toString(); }
}
