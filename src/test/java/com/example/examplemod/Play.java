/*
 * Boots the game host once per JVM and drives it with text actions, returning all that those
 * actions printed. loadLog runs Main.boot under capture on first use and keeps its output. run and
 * player call it first, so boot output never lands in a test's captured text. fresh puts the
 * shared player back to a default state, so tests call it to keep state from earlier tests from
 * leaking in.
 */
package com.example.examplemod;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Drives the one host of the JVM through a player's actions and gives back what the player saw. */
final class Play {
    /**
     * Boot output, null until the first boot finishes. If boot throws, it stays null and the next
     * call boots again.
     */
    private static String loadLog;

    private Play() { }

    /**
     * Synchronized so two callers cannot both see null and boot twice.
     */
    static synchronized String loadLog() {
        if (loadLog == null) loadLog = capture(Main::boot);
        return loadLog;
    }

    /**
     * All actions run in order inside one capture, so the returned text covers every one of them.
     */
    static String run(String... actions) {
        loadLog();
        return capture(() -> {
            for (String action : actions) Main.run(action);
        });
    }

    private static String capture(Runnable work) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The buffer is written as UTF-8 and read back as UTF-8, so symbols such as ⚔ and ●
        // compare as written in the tests.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            work.run();
        } finally {
            // Restored in finally, so a failing action does not leave System.out pointing at the
            // buffer.
            System.setOut(old);
        }
        String text = out.toString(StandardCharsets.UTF_8);
        // The captured text is echoed to the real output so it still shows in the test log.
        old.print(text);
        return text;
    }

    static ServerPlayer player() {
        loadLog();
        return Main.player();
    }

    /** The server's Nen data of the player. */
    static NenCapability nen() { return player().getCapability(NenProvider.NEN_CAP).resolve().orElseThrow(); }

    /** The client's copy. */
    static NenCapability clientNen() {
        return Minecraft.m_91087_().f_91074_.getCapability(NenProvider.NEN_CAP).resolve().orElseThrow();
    }

    /** A new player's state: default Nen data, empty inventory, no effects, no screen, no mobs, at the spawn. */
    static NenCapability fresh() {
        ServerPlayer player = player();
        // The arena is left first, so the resets below are applied after anything the exit
        // changes.
        if (ChimeraArenaManager.isInArena(player)) ChimeraArenaManager.exitArena(player, false);
        NenProvider defaults = new NenProvider();
        // Default data comes from deserializing an empty tag into a new provider. It is then
        // loaded under "hxhmod:nen_cap", the key that appears in the saved caps.
        defaults.deserializeNBT(new CompoundTag());
        CompoundTag caps = new CompoundTag();
        caps.m_128365_("hxhmod:nen_cap", defaults.serializeNBT());
        player.loadCaps(caps);
        player.m_150109_().m_6211_();
        player.effects().clear();
        player.m_21153_(player.m_21233_());
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        // Drops the dash cooldown entry, which SpecialAbilityTest writes, so a dash is not held
        // back by an earlier test.
        player.getPersistentData().m_128473_("dash_cd");
        // Iterates over a copy so that removing entities does not change the collection being
        // walked. Players are kept.
        for (Entity e : new java.util.ArrayList<>(player.m_9236_().entities())) if (!(e instanceof Player)) e.m_146870_();
        Minecraft.m_91087_().f_91080_ = null;
        // Sends the reset data to the client so clientNen matches the server from the start.
        NenSyncPacket.sendToPlayer(player);
        return nen();
    }
}
