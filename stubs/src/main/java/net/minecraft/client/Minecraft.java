// Stand-in for Minecraft's client: the local player and level, the open screen, options, window, sounds, ticks and frames.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joml.Matrix4f;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    public static final int GUI_WIDTH = 480, GUI_HEIGHT = 270;
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    private final Window window = new Window(GUI_WIDTH, GUI_HEIGHT);
    private final SoundManager soundManager = new SoundManager();
    private ServerPlayer serverPlayer;
    private final Set<String> missingTextures = new HashSet<>();

    /** What one frame drew: its lines to print and its picture. */
    public record Frame(List<String> lines, BufferedImage image) { }

    public static Minecraft m_91087_() { return INSTANCE; }

    public Window m_91268_() { return window; }
    public SoundManager m_91106_() { return soundManager; }
    public boolean m_91104_() { return false; }

    public ServerPlayer serverPlayer() { return serverPlayer; }

    /** Joins the client to the server player: a fresh client level and local player. */
    public void join(ServerPlayer player) {
        serverPlayer = player;
        if (f_91073_ == null) f_91073_ = new ClientLevel(this);
        if (f_91074_ == null) f_91074_ = new LocalPlayer(f_91073_);
        sync();
    }

    /** Logs the client out: no local player, no screen. */
    public void leave() {
        f_91080_ = null;
        f_91074_ = null;
    }

    /** The server player is replaced (respawn, relog); the client keeps its local player. */
    public void follow(ServerPlayer player) {
        serverPlayer = player;
        sync();
    }

    /** The local player's position and inventory follow the server player's. */
    public void sync() {
        // The local player's id, position, rotation, sprinting and inventory are copied straight
        // from the server player, where Minecraft fills its local player from network packets.
        f_91074_.setUUID(serverPlayer.m_20148_());
        f_91074_.m_7678_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(),
                serverPlayer.m_146908_(), serverPlayer.m_146909_());
        f_91074_.setSprinting(serverPlayer.m_20142_());
        f_91074_.m_150109_().copyFrom(serverPlayer.m_150109_());
    }

    public void m_91152_(Screen screen) {
        Screen old = f_91080_;
        f_91080_ = screen;
        if (old != null) System.out.println("[screen] closed " + old.getClass().getSimpleName());
        if (screen != null) {
            screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
            System.out.println("[screen] opened " + screen.getClass().getSimpleName());
        }
    }

    /**
     * Only sync runs between the START and END tick events, while Minecraft ticks its level,
     * player and screen in that span.
     */
    public void tick() {
        sync();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** A key press goes to the open screen, else clicks its mapping and is posted as InputEvent.Key. */
    public void pressKey(int keyCode) {
        if (f_91080_ != null) {
            f_91080_.m_7933_(keyCode, 0, 0);
            return;
        }
        // A press only clicks matching mappings and never sets their held state, unlike
        // Minecraft's keyboard handler, which does both.
        for (KeyMapping mapping : KeyMapping.ALL) if (mapping.m_90832_(keyCode, 0)) mapping.click();
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(keyCode, 0, 1, 0));
    }

    /** Renders a frame: the world stage, the local player, the open screen, then the HUD. */
    public Frame frame(int mouseX, int mouseY, boolean record) {
        RenderSystem.resetFrame();
        // Partial tick stays 0 and only the AFTER_TRANSLUCENT_BLOCKS stage is posted, while
        // Minecraft interpolates between ticks and posts several stages.
        float partialTick = 0f;
        PoseStack poseStack = new PoseStack();
        Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70), (float) GUI_WIDTH / GUI_HEIGHT, 0.05f, 256f);
        RenderSystem.setProjectionMatrix(projection);
        Camera camera = new Camera(f_91074_.m_146892_());
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
                poseStack, projection, partialTick, camera));
        List<Entity> seen = f_91073_.m_6443_(Entity.class, f_91074_.m_20191_().m_82400_(64), e -> !(e instanceof Player));
        List<String> textures = EntityRenderers.renderTextures(seen);
        for (String line : textures)
            if (line.contains("missing") && missingTextures.add(line)) System.out.println(line);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(f_91074_, poseStack, partialTick));
        GuiGraphics graphics = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT);
        // The screen draws before the hotbar overlay event, the reverse of Minecraft, which draws
        // the HUD under the open screen.
        if (f_91080_ != null) f_91080_.m_88315_(graphics, mouseX, mouseY, partialTick);
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, partialTick, VanillaGuiOverlay.HOTBAR.type()));
        List<String> lines = new ArrayList<>();
        if (!record) return new Frame(lines, graphics.image());
        lines.add("[frame] screen " + (f_91080_ == null ? "none" : f_91080_.getClass().getSimpleName()));
        graphics.strings().forEach(text -> lines.add("[frame] text " + text));
        if (f_91080_ != null) for (Button button : f_91080_.buttons()) lines.add("[frame] button " + button);
        RenderSystem.frameLines().forEach(line -> lines.add("[frame] " + line));
        textures.forEach(line -> lines.add("[frame] " + line));
        return new Frame(lines, graphics.image());
    }
}
