// Stand-in for Minecraft's EntityRenderers: the registered renderer providers, the renderers made from them, and the textures they load.
package net.minecraft.client.renderer.entity;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new HashMap<>();
    private static final Map<ResourceLocation, BufferedImage> TEXTURES = new HashMap<>();

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
        RENDERERS.remove(type);
    }

    /** Host: the entity types with a registered renderer, in order. */
    public static List<EntityType<?>> types() { return List.copyOf(PROVIDERS.keySet()); }

    /** Host: the type's renderer, made once from its provider; null when none is registered. */
    public static EntityRenderer<?> rendererFor(EntityType<?> type) {
        EntityRendererProvider<?> provider = PROVIDERS.get(type);
        if (provider == null) return null;
        return RENDERERS.computeIfAbsent(type, t -> provider.m_174009_(new EntityRendererProvider.Context()));
    }

    /** Host: the texture the entity's renderer asks for, loaded from the classpath: "ns:path WxH", or says it is missing. */
    @SuppressWarnings("unchecked")
    public static String textureOf(Entity entity) {
        EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) rendererFor(entity.m_6095_());
        if (renderer == null) return "none (no renderer)";
        ResourceLocation texture = renderer.m_5478_(entity);
        BufferedImage image = TEXTURES.computeIfAbsent(texture, EntityRenderers::load);
        return texture + (image == null ? " (missing texture)" : " " + image.getWidth() + "x" + image.getHeight());
    }

    /** Host: a frame renders these entities; one line for each that has a renderer, with its texture. */
    public static List<String> renderTextures(List<? extends Entity> entities) {
        List<String> lines = new ArrayList<>();
        for (Entity entity : entities)
            if (PROVIDERS.containsKey(entity.m_6095_())) lines.add("entity " + entity.m_6095_() + " texture " + textureOf(entity));
        return lines;
    }

    private static BufferedImage load(ResourceLocation texture) {
        try (InputStream in = ResourceProvider.classpath().open(texture)) {
            return ImageIO.read(in);
        } catch (IOException e) {
            return null;
        }
    }
}
