// Stand-in for Minecraft's client start: boots the host, loads the mod, joins one player and takes a player's actions.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

public class Main {
    private static MinecraftServer server;
    private static ServerPlayer player;
    private static Minecraft mc;
    private static final List<KeyMapping> held = new ArrayList<>();
    private static int mouseX, mouseY;

    /**
     * Minecraft's Main parses launch options and opens the game, but this one ignores args and
     * runs each line of standard input as one action until the input ends.
     */
    public static void main(String[] args) throws IOException {
        boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) run(line);
    }

    /** Boots the host and loads the mod once per JVM; prints the load log the first time. */
    public static synchronized void boot() {
        if (server != null) return;
        ModLoader.load();
        server = new MinecraftServer();
        mc = Minecraft.m_91087_();
        player = server.join(null, mc::join);
        printLoadLog();
    }

    public static MinecraftServer server() { return server; }
    public static ServerPlayer player() { return player; }

    private static void printLoadLog() {
        Map<String, String> lang = lang(ModLoader.modId());
        System.out.println("Loaded mod " + ModLoader.modId() + " (" + ModLoader.displayName() + ")");
        for (Item item : ModLoader.items()) System.out.println("  item " + ForgeRegistries.ITEMS.getKey(item));
        ModLoader.creativeTabs().forEach(tab -> {
            List<String> stacks = new ArrayList<>();
            tab.displayItems().forEach(stack -> stacks.add(String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_()))));
            System.out.println("  creative tab \"" + tab.m_40786_().getString() + "\": " + String.join(", ", stacks));
        });
        for (EntityType<?> type : ModLoader.entityTypes()) {
            LivingEntity sample = (LivingEntity) type.m_20615_(server.overworld());
            System.out.println("  entity " + type + " max health " + sample.m_21233_()
                    + ", renderer texture " + net.minecraft.client.renderer.entity.EntityRenderers.textureOf(sample));
        }
        net.minecraftforge.network.NetworkRegistry.channels().forEach(channel -> {
            System.out.println("  channel " + channel.name() + " protocol " + channel.protocolVersion());
            channel.messageTypes().forEach(type -> System.out.println("    message " + type.getSimpleName()));
        });
        for (KeyMapping key : ModLoader.keyMappings())
            System.out.println("  key " + key.getName() + " \"" + lang.getOrDefault(key.getName(), key.getName()) + "\" ["
                    + key.getKey().m_84875_().getString() + "] in \"" + lang.getOrDefault(key.getCategory(), key.getCategory()) + "\"");
        ModLoader.shaders().forEach(shader -> System.out.println("  shader " + shader.describe()));
        server.dispatcher().getRoot().getChildren().forEach(node -> System.out.println("  command /" + node.getName()));
    }

    private static Map<String, String> lang(String modId) {
        Map<String, String> names = new LinkedHashMap<>();
        InputStream in = Main.class.getClassLoader().getResourceAsStream("assets/" + modId + "/lang/en_us.json");
        if (in == null) return names;
        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        json.entrySet().forEach(e -> names.put(e.getKey(), e.getValue().getAsString()));
        return names;
    }

    /** Runs one player action; an unknown action, item or entity gets a one-line error. */
    public static void run(String line) {
        boot();
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        String[] w = line.split("\\s+");
        try {
            switch (w[0]) {
                case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                case "give" -> give(item(w[1]), w.length > 2 ? Integer.parseInt(w[2]) : 1);
                case "craft" -> craft(w[1]);
                case "use" -> use(item(w[1]));
                case "spawn" -> spawn(w[1], w.length > 2 ? Double.parseDouble(w[2]) : 3);
                case "look" -> look(nearest(w[1]));
                case "interact" -> nearest(w[1]).interact(player, InteractionHand.MAIN_HAND);
                case "attack" -> attack(nearest(w[1]), w.length > 2 ? Float.parseFloat(w[2]) : 1f);
                case "fish" -> fish();
                case "key" -> mc.pressKey(keyCode(w[1]));
                case "hold" -> hold(w);
                case "mouse" -> { mouseX = Integer.parseInt(w[1]); mouseY = Integer.parseInt(w[2]); }
                case "click" -> click(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                case "tooltip" -> tooltip(item(w[1]));
                case "break" -> breakBlock();
                case "place" -> placeBlock();
                case "die" -> die();
                case "relog" -> relog();
                case "data" -> System.out.println("[data] " + player.save());
                case "screen" -> screen(w.length > 1 ? w[1] : null);
                default -> {
                    if (line.startsWith("/")) command(line.substring(1));
                    else System.out.println("Unknown action: " + w[0]);
                }
            }
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            System.out.println("Error: " + (e.getMessage() != null ? e.getMessage() : "missing argument") + " (" + line + ")");
        }
    }

    private static void tick(int count) {
        for (int i = 0; i < count; i++) {
            // A held key counts as down for exactly one tick and the list is then emptied, unlike
            // Minecraft, which keeps a key down for as long as it is pressed.
            held.forEach(key -> key.setDown(true));
            server.tick();
            mc.tick();
            held.forEach(key -> key.setDown(false));
            held.clear();
            mc.frame(mouseX, mouseY, false);
        }
    }

    private static Item item(String name) {
        ResourceLocation id = new ResourceLocation(name);
        Item item = ForgeRegistries.ITEMS.getValue(id);
        // An unregistered minecraft: id becomes a plain new Item here, so any vanilla name
        // resolves, unlike Minecraft, whose item registry holds only the items added while
        // loading.
        if (item == null && id.m_135827_().equals("minecraft")) {
            item = new Item(new Item.Properties());
            ForgeRegistries.ITEMS.register(id, item);
        }
        if (item == null) throw new IllegalArgumentException("Unknown item " + name);
        return item;
    }

    private static void give(Item item, int count) {
        player.m_150109_().m_36054_(new ItemStack(item, count));
        System.out.println("Gave " + count + " " + ForgeRegistries.ITEMS.getKey(item));
    }

    private static void craft(String name) {
        Item result = item(name);
        JsonObject recipe = recipeFor(new ResourceLocation(name));
        if (recipe == null) throw new IllegalArgumentException("No recipe for " + name);
        Map<Item, Integer> needed = new LinkedHashMap<>();
        // Only the recipe's ingredients array is read and matched against whole-inventory counts,
        // with no crafting grid as in Minecraft; for example, two entries naming one item need 2
        // of it.
        for (JsonElement ingredient : recipe.getAsJsonArray("ingredients"))
            needed.merge(item(ingredient.getAsJsonObject().get("item").getAsString()), 1, Integer::sum);
        List<String> missing = new ArrayList<>();
        needed.forEach((item, count) -> {
            int have = player.m_150109_().m_18947_(item);
            if (have < count) missing.add((count - have) + " " + ForgeRegistries.ITEMS.getKey(item));
        });
        if (!missing.isEmpty()) {
            System.out.println("Cannot craft " + name + ", missing: " + String.join(", ", missing));
            return;
        }
        needed.forEach((item, count) -> player.m_150109_().m_36022_(stack -> stack.m_150930_(item), count, null));
        JsonObject out = recipe.getAsJsonObject("result");
        int count = out.has("count") ? out.get("count").getAsInt() : 1;
        player.m_150109_().m_36054_(new ItemStack(result, count));
        System.out.println("Crafted " + count + " " + name);
    }

    private static JsonObject recipeFor(ResourceLocation result) {
        try {
            URL data = Main.class.getClassLoader().getResource("data");
            if (data == null) return null;
            try (Stream<Path> files = Files.walk(Paths.get(data.toURI()))) {
                for (Path file : files.filter(p -> p.toString().endsWith(".json") && p.getParent().getFileName().toString().equals("recipes")).sorted().toList()) {
                    JsonObject recipe = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                    if (recipe.has("result") && new ResourceLocation(recipe.getAsJsonObject("result").get("item").getAsString()).equals(result))
                        return recipe;
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private static void use(Item item) {
        int slot = -1;
        for (int i = 0; i < player.m_150109_().m_6643_() && slot < 0; i++)
            if (player.m_150109_().m_8020_(i).m_150930_(item)) slot = i;
        if (slot < 0) throw new IllegalArgumentException("No " + ForgeRegistries.ITEMS.getKey(item) + " in the inventory");
        player.m_150109_().select(slot);
        mc.sync();
        item.m_7203_(mc.f_91073_, mc.f_91074_, InteractionHand.MAIN_HAND);
        item.m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
    }

    private static void spawn(String name, double distance) {
        EntityType<?> type = EntityType.byId(new ResourceLocation(name));
        if (type == null) throw new IllegalArgumentException("Unknown entity " + name);
        Entity entity = type.m_20615_(player.m_9236_());
        Vec3 at = player.m_20182_().m_82549_(player.m_20154_().m_82490_(distance));
        entity.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, player.m_146908_() + 180f, 0f);
        ServerLevel level = (ServerLevel) player.m_9236_();
        if (entity instanceof Mob mob) mob.m_6518_(level, level.m_6436_(mob.m_20183_()), MobSpawnType.COMMAND, null, null);
        level.m_7967_(entity);
        System.out.println("Spawned " + type + " at " + (int) Math.floor(at.f_82479_) + " " + (int) Math.floor(at.f_82480_) + " " + (int) Math.floor(at.f_82481_));
    }

    private static Entity nearest(String name) {
        ResourceLocation id = new ResourceLocation(name);
        return player.m_9236_().entities().stream()
                .filter(e -> e != player && e.m_6084_() && id.equals(e.m_6095_().id()))
                .min(Comparator.comparingDouble(e -> e.m_20270_(player)))
                .orElseThrow(() -> new IllegalArgumentException("No " + name + " nearby"));
    }

    private static void look(Entity target) {
        Vec3 eye = player.m_146892_();
        double dx = target.m_20185_() - eye.f_82479_;
        double dy = target.m_20186_() + target.m_20206_() / 2 - eye.f_82480_;
        double dz = target.m_20189_() - eye.f_82481_;
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float pitch = (float) Math.toDegrees(-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        player.setRot(yaw, pitch);
        mc.sync();
    }

    private static void attack(Entity target, float damage) {
        boolean hurt = target.m_6469_(player.m_269291_().m_269075_(player), damage);
        System.out.println(hurt ? "Hit " + target.m_6095_() + (target instanceof LivingEntity living ? ", health " + living.m_21223_() : "")
                : "The hit on " + target.m_6095_() + " did nothing");
    }

    private static void fish() {
        if (!(player.m_21205_().m_41720_() instanceof FishingRodItem)) throw new IllegalArgumentException("No fishing rod in hand");
        // The catch is always one cod, unlike Minecraft, which rolls the fishing loot table; a
        // cancelled ItemFishedEvent adds nothing.
        List<ItemStack> drops = List.of(new ItemStack(Items.COD));
        if (MinecraftForge.EVENT_BUS.post(new ItemFishedEvent(player, drops))) return;
        drops.forEach(stack -> player.m_150109_().m_36054_(stack.m_41777_()));
        System.out.println("Caught a fish");
    }

    private static int keyCode(String key) {
        if (key.equalsIgnoreCase("esc")) return 256;
        if (key.length() == 1 && Character.isLetter(key.charAt(0))) return Character.toUpperCase(key.charAt(0));
        throw new IllegalArgumentException("Unknown key " + key);
    }

    private static void hold(String[] keys) {
        for (int i = 1; i < keys.length; i++) {
            switch (keys[i]) {
                case "shift" -> held.add(mc.f_91066_.f_92090_);
                case "jump", "space" -> held.add(mc.f_91066_.f_92089_);
                default -> {
                    int code = keyCode(keys[i]);
                    KeyMapping.ALL.stream().filter(k -> k.m_90832_(code, 0)).forEach(held::add);
                }
            }
        }
    }

    private static void click(int x, int y) {
        if (mc.f_91080_ == null) throw new IllegalArgumentException("No screen is open");
        mouseX = x;
        mouseY = y;
        mc.f_91080_.m_6375_(x, y, 0);
    }

    private static void tooltip(Item item) {
        List<Component> lines = new ArrayList<>();
        item.m_7373_(new ItemStack(item), mc.f_91073_, lines, TooltipFlag.f_256752_);
        System.out.println("[tooltip] " + ForgeRegistries.ITEMS.getKey(item));
        lines.forEach(l -> System.out.println("[tooltip] " + l.plain()));
    }

    private static void command(String command) {
        try {
            server.dispatcher().execute(command, new CommandSourceStack(player));
        } catch (CommandSyntaxException e) {
            System.out.println("[chat] " + e.getMessage());
        }
    }

    private static void breakBlock() {
        BlockPos pos = player.m_20183_().m_7495_();
        BlockState state = player.m_9236_().m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(player.m_9236_(), pos, state, player)))
            System.out.println("The block stays");
        else {
            player.m_9236_().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            System.out.println("Broke " + state);
        }
    }

    private static void placeBlock() {
        BlockPos pos = player.m_20183_();
        BlockState state = Blocks.f_50069_.m_49966_();
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(player.m_9236_(), pos, state, player)))
            System.out.println("The block is not placed");
        else {
            player.m_9236_().m_7731_(pos, state, 3);
            System.out.println("Placed " + state);
        }
    }

    private static void die() {
        player.m_6667_(player.m_269291_().generic());
        System.out.println("You died");
        // The respawn follows at once, unlike Minecraft, which keeps the player on the death
        // screen until they choose to respawn.
        player = server.respawn(player);
        mc.follow(player);
    }

    private static void relog() {
        var saved = server.leave(player);
        mc.leave();
        player = server.join(saved, mc::join);
        System.out.println("Logged back in");
    }

    private static void screen(String file) {
        var frame = mc.frame(mouseX, mouseY, true);
        frame.lines().forEach(System.out::println);
        if (file == null) return;
        try {
            javax.imageio.ImageIO.write(frame.image(), "png", new java.io.File(file));
            System.out.println("Saved " + file);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot save " + file + ": " + e.getMessage());
        }
    }
}
