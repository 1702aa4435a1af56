// Stand-in for Minecraft's ShaderInstance: a core shader read from its JSON, with a Uniform for each uniform declared.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;
import org.joml.Matrix4f;

public class ShaderInstance {
    private final String name;
    private final Map<String, Uniform> uniforms = new LinkedHashMap<>();

    /** Reads shaders/core/<name>.json and its vertex and fragment programs; IOException when one is missing or bad. */
    public ShaderInstance(ResourceProvider resources, ResourceLocation location, VertexFormat format) throws IOException {
        // The format argument is unused here, whereas Minecraft binds the shader's vertex
        // attributes from it.
        name = location.toString();
        JsonObject json;
        try (InputStream in = resources.open(new ResourceLocation(location.m_135827_(), "shaders/core/" + location.m_135815_() + ".json"))) {
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            // Only the vertex and fragment program names and the uniforms are read; Minecraft also
            // reads the samplers, attributes and blend settings from this JSON.
            readProgram(resources, json.get("vertex").getAsString(), ".vsh");
            readProgram(resources, json.get("fragment").getAsString(), ".fsh");
            if (json.has("uniforms"))
                for (JsonElement element : json.getAsJsonArray("uniforms")) addUniform(element.getAsJsonObject());
        } catch (JsonParseException | IllegalStateException | NullPointerException | UnsupportedOperationException e) {
            throw new IOException("Invalid shader " + name + ": " + e.getMessage(), e);
        }
    }

    /** Host: a built-in shader with the given uniforms. */
    public ShaderInstance(String name, Uniform... declared) {
        this.name = name;
        for (Uniform uniform : declared) uniforms.put(uniform.name(), uniform);
    }

    private static void readProgram(ResourceProvider resources, String program, String extension) throws IOException {
        ResourceLocation id = new ResourceLocation(program);
        try (InputStream in = resources.open(new ResourceLocation(id.m_135827_(), "shaders/core/" + id.m_135815_() + extension))) {
            // The program is only read, not compiled or linked as in Minecraft, so GLSL errors in
            // it go unnoticed.
            in.readAllBytes();
        }
    }

    private void addUniform(JsonObject json) throws IOException {
        String uniformName = json.get("name").getAsString();
        int count = json.get("count").getAsInt();
        List<Float> given = new ArrayList<>();
        json.getAsJsonArray("values").forEach(value -> given.add(value.getAsFloat()));
        if (given.size() != count && given.size() != 1)
            throw new IOException("Invalid amount of values specified for uniform " + uniformName + " of shader " + name);
        float[] values = new float[count];
        for (int i = 0; i < count; i++) values[i] = given.get(given.size() == 1 ? 0 : i);
        uniforms.put(uniformName, new Uniform(uniformName, json.get("type").getAsString(), values));
    }

    /** getUniform: null when the shader's JSON does not declare it. */
    public Uniform m_173348_(String uniformName) { return uniforms.get(uniformName); }

    /** Host: a draw sets the model-view and projection matrices. */
    public void setMatrices(Matrix4f modelView, Matrix4f projection) {
        if (uniforms.containsKey("ModelViewMat")) uniforms.get("ModelViewMat").set(modelView);
        if (uniforms.containsKey("ProjMat")) uniforms.get("ProjMat").set(projection);
    }

    public String name() { return name; }

    public List<Uniform> uniforms() { return List.copyOf(uniforms.values()); }

    /** Host: the name and the uniforms with their types, for the load log. */
    public String describe() {
        return name + " uniforms " + uniforms.values().stream()
                .map(u -> u.name() + " " + u.type() + (u.type().equals("float") && u.values().length > 1 ? "[" + u.values().length + "]" : ""))
                .collect(Collectors.joining(", "));
    }
}
