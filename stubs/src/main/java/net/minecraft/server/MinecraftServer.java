// Stand-in for Minecraft's integrated server: the overworld, the player list, ticks, tasks, game rules and commands.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final GameRules gameRules = new GameRules();
    private final List<TickTask> tasks = new ArrayList<>();
    private final Commands commands = new Commands();
    private int tickCount;

    public MinecraftServer() {
        // Only the overworld exists here; Minecraft also creates the Nether and the End, so
        // m_129880_ gives null for their keys.
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.dispatcher()));
    }

    public PlayerList m_6846_() { return playerList; }
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.f_46428_); }
    public GameRules m_129900_() { return gameRules; }
    public int m_129921_() { return tickCount; }
    public void m_6937_(TickTask task) { tasks.add(task); }
    public CommandDispatcher<CommandSourceStack> dispatcher() { return commands.dispatcher(); }

    public void tick() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        for (TickTask task : new ArrayList<>(tasks)) {
            if (task.tick() <= tickCount) {
                tasks.remove(task);
                task.run();
            }
        }
    }

    /** A player joins at 0 64 0 in the overworld, from saved NBT when there is some. */
    public ServerPlayer join(CompoundTag saved, java.util.function.Consumer<ServerPlayer> connect) {
        ServerPlayer player = new ServerPlayer(this, overworld());
        // Every join starts at a fixed 0.5 64 0.5, not at the world spawn as in Minecraft.
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        if (saved != null) player.load(saved);
        overworld().m_7967_(player);
        playerList.m_11314_().add(player);
        connect.accept(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Saves the player and takes it off the server. */
    public CompoundTag leave(ServerPlayer player) {
        CompoundTag saved = player.save();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        playerList.m_11314_().remove(player);
        player.m_9236_().removeEntity(player);
        return saved;
    }

    /** The dead player comes back at the spawn as a new ServerPlayer, keeping the inventory under keepInventory. */
    public ServerPlayer respawn(ServerPlayer dead) {
        ServerPlayer player = new ServerPlayer(this, overworld());
        player.setUUID(dead.m_20148_());
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        // Only the inventory carries over under keepInventory, and any bed or anchor respawn point
        // is ignored; Minecraft also keeps experience then and respawns at that point.
        if (gameRules.m_46207_(GameRules.f_46133_)) player.m_150109_().copyFrom(dead.m_150109_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, dead, true));
        playerList.m_11314_().remove(dead);
        dead.m_9236_().removeEntity(dead);
        overworld().m_7967_(player);
        playerList.m_11314_().add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
        return player;
    }
}
