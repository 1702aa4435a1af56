// Stand-in for FML's mod loading: reads mods.toml, constructs the @Mod class, wires its listeners, posts the setup events.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    private static final String MODS_TOML = "META-INF/mods.toml";
    /**
     * Matches only a key set to a double-quoted string on one line, so a value in single quotes,
     * one holding an escaped quote, or any other TOML value type is not read, though TOML allows
     * all of them.
     */
    private static final Pattern TOML_STRING = Pattern.compile("^\\s*(\\w+)\\s*=\\s*\"([^\"]*)\"");

    private static boolean started;
    private static boolean loaded;
    private static String modId;
    private static String displayName;
    private static List<KeyMapping> keyMappings;
    private static List<ShaderInstance> shaders;

    /** Loads the mod once per JVM; later calls do nothing. */
    public static synchronized void load() {
        if (started && !loaded) throw new IllegalStateException("Mod loading failed earlier");
        if (started) return;
        started = true;
        try {
            URL toml = ModLoader.class.getClassLoader().getResource(MODS_TOML);
            if (toml == null) throw new IllegalStateException(MODS_TOML + " is not on the classpath");
            readModsToml(toml);
            List<Class<?>> classes = modClasses(toml);
            IEventBus modBus = new EventBus();
            FMLJavaModLoadingContext.useModBus(modBus);
            construct(modClass(classes));
            for (Class<?> type : classes) subscribe(type, modBus);

            modBus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
            modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
            modBus.post(new RegisterEvent(ForgeRegistries.forKey(Registries.f_279569_)));
            modBus.post(new FMLCommonSetupEvent());
            modBus.post(new EntityAttributeCreationEvent());
            RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
            modBus.post(keys);
            keyMappings = keys.getMappings();
            RegisterShadersEvent shaderEvent = new RegisterShadersEvent(ResourceProvider.classpath());
            modBus.post(shaderEvent);
            shaders = shaderEvent.getShaders();
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            loaded = true;
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot load the mod", e);
        }
    }

    public static String modId() {
        return modId;
    }

    public static String displayName() {
        return displayName;
    }

    /** The items the mod registered, in registration order. */
    public static List<Item> items() {
        return ofMod(ForgeRegistries.ITEMS);
    }

    public static List<EntityType<?>> entityTypes() {
        return ofMod(ForgeRegistries.ENTITY_TYPES);
    }

    public static List<CreativeModeTab> creativeTabs() {
        return List.copyOf(ForgeRegistries.forKey(Registries.f_279569_).getValues());
    }

    public static List<KeyMapping> keyMappings() {
        return keyMappings;
    }

    public static List<ShaderInstance> shaders() {
        return shaders;
    }

    private static <T> List<T> ofMod(IForgeRegistry<T> registry) {
        return registry.getValues().stream().filter(v -> registry.getKey(v).m_135827_().equals(modId)).toList();
    }

    /** The first [[mods]] entry's modId and displayName (multi-line ''' texts skipped). */
    private static void readModsToml(URL toml) throws IOException {
        String id = null, name = null;
        boolean inMods = false, inText = false;
        try (InputStream in = toml.openStream()) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                int marks = line.split("'''", -1).length - 1;
                if (marks % 2 == 1) inText = !inText;
                if (inText || marks > 0) continue;
                if (line.strip().startsWith("[")) {
                    // Reading stops at the first table header after the first [[mods]] entry, so
                    // only that first mod is read, while a mods.toml may declare several [[mods]]
                    // entries.
                    if (inMods) break;
                    inMods = line.strip().startsWith("[[mods]]");
                    continue;
                }
                Matcher m = TOML_STRING.matcher(line);
                if (!inMods || !m.find()) continue;
                if (m.group(1).equals("modId") && id == null) id = m.group(2);
                if (m.group(1).equals("displayName") && name == null) name = m.group(2);
            }
        }
        if (id == null) throw new IllegalStateException(MODS_TOML + " names no modId under [[mods]]");
        modId = id;
        displayName = name != null ? name : id;
    }

    /** Every class in the directory or jar that holds mods.toml, nested ones too, by name. */
    private static List<Class<?>> modClasses(URL toml) throws IOException, URISyntaxException {
        List<String> files = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) toml.openConnection();
            connection.setUseCaches(false);
            try (var jar = connection.getJarFile()) {
                jar.stream().map(ZipEntry::getName).forEach(files::add);
            }
        } else {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> walk = Files.walk(root)) {
                walk.map(p -> root.relativize(p).toString().replace('\\', '/')).forEach(files::add);
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String file : files.stream().sorted().toList()) {
            if (!file.endsWith(".class") || file.endsWith("module-info.class") || file.endsWith("package-info.class")) continue;
            String name = file.substring(0, file.length() - ".class".length()).replace('/', '.');
            try {
                // Every class file beside mods.toml is loaded, without being initialised, to look
                // up its annotations, and one that cannot be loaded stops the whole load; FML
                // reads the annotations from the class bytes without loading the classes.
                classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Cannot load " + name, e);
            }
        }
        return classes;
    }

    private static Class<?> modClass(List<Class<?>> classes) {
        List<Class<?>> found = classes.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId)).toList();
        if (found.size() != 1) throw new IllegalStateException("Expected one @Mod(\"" + modId + "\") class, found " + found);
        return found.get(0);
    }

    private static void construct(Class<?> modClass) {
        try {
            Constructor<?> constructor = modClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            constructor.newInstance();
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error r) throw r;
            throw new IllegalStateException("Constructing " + modClass.getName() + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + modClass.getName(), e);
        }
    }

    private static void subscribe(Class<?> type, IEventBus modBus) {
        Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
        if (subscriber == null || !(subscriber.modid().isEmpty() || subscriber.modid().equals(modId))) return;
        if (!Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) return;
        (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
    }
}
