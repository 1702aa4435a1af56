/*
 * Runs a per-player boss fight in a fixed arena in the overworld, keeping all state in static maps
 * keyed by player UUID. enterArena records where the player stood, builds the arena at
 * (500,150,500) if its center floor block is missing, and clears leftover mobs if no fight is
 * active. It then switches the game rule on, teleports the player and spawns a boss that targets
 * them. exitArena sets the rule back to its saved value once no other player is tracked, returns
 * the player, discards their boss and, when no bosses remain, the arena zombies, then forgets the
 * saved data. A player is only sent back if enterArena recorded their position first.
 */
package com.example.examplemod;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ChimeraArenaManager {

    /**
     * Filled by enterArena and emptied by exitArena, so its keys are the players currently
     * tracked; othersInArena and hasActiveArena read it for that.
     */
    private static final Map<UUID, Vec3> preTeleportPos = new HashMap<>();
    /**
     * Dimension saved with the position; if its level can no longer be found, exitArena falls back
     * to the overworld.
     */
    private static final Map<UUID, ResourceKey<Level>> preTeleportDim = new HashMap<>();
    /**
     * One boss per player UUID; removeBoss may also edit it, matching by value.
     */
    public static final Map<UUID, ChimeraBossEntity> activeBosses = new HashMap<>();
    // The game rule as it was before the first player entered
    private static boolean keepInventoryBefore = false;

    // Floor tracking is a no-op: every player is on floor 0
    public static int getPlayerFloor(UUID uuid) { return 0; }
    public static void setPlayerFloor(UUID uuid, int floor) { }
    /**
     * With floor always 0 this gives 150, the arena center height.
     */
    public static int getFloorY(int floor) { return ARENA_Y + floor; }

    // Removes every map entry that points to this boss
    public static void removeBoss(ChimeraBossEntity boss) {
        if (boss == null) return;

        synchronized (activeBosses) {
            // Compares by identity, so every key mapped to this exact boss instance is dropped,
            // while a different boss for the same player is kept.
            activeBosses.entrySet().removeIf(entry -> entry.getValue() == boss);
        }
    }

    // Arena center
    private static final int ARENA_X = 500;
    private static final int ARENA_Y = 150;
    private static final int ARENA_Z = 500;

    public static void enterArena(ServerPlayer player) {
        if (player == null) return;

        // 1. Cleanup previous arena if still active
        ChimeraBossEntity oldBoss = activeBosses.get(player.m_20148_());
        // A boss from an earlier entry is discarded first, so the isEmpty check below only sees
        // other players' bosses.
        if (oldBoss != null) {
            if (oldBoss.m_6084_()) {
                oldBoss.m_146870_();
            }
            activeBosses.remove(player.m_20148_());
        }

        // 2. Save position
        preTeleportPos.put(player.m_20148_(), player.m_20182_());
        // Overwrites any earlier saved spot, so a repeated entry returns the player to where they
        // were just before this call.
        preTeleportDim.put(player.m_20148_(), player.m_9236_().m_46472_());

        // 3. Find the arena in the overworld and build it if missing
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        BlockPos center = new BlockPos(ARENA_X, ARENA_Y, ARENA_Z);
        // The check reads only the block under the center, so a partly damaged arena whose center
        // block survives is not rebuilt.
        if (!isArenaBuilt(overworld, center)) buildArena(overworld, center);

        // Clear zombies/boss left over, unless another player's fight is on
        AABB clearZone = new AABB(ARENA_X-20, ARENA_Y-5, ARENA_Z-20, ARENA_X+20, ARENA_Y+20, ARENA_Z+20);
        // Clear box spans 480 to 520 on x and z and 145 to 170 on y, larger than the 15-block
        // arena radius.
        if (activeBosses.isEmpty()) {
            overworld.m_45976_(ChimeraBossEntity.class, clearZone).forEach(Entity::m_146870_);
            overworld.m_45976_(Zombie.class, clearZone).forEach(Entity::m_146870_);
        }

        // Turn the game rule on while in the arena, keeping its value from before the first player
        if (!othersInArena(player)) keepInventoryBefore = player.f_8924_.m_129900_().m_46207_(GameRules.f_46133_);
        // The old value is read only when no other player is tracked, so a second player entering
        // does not overwrite the value the first one saved.
        player.f_8924_.m_129900_().m_46170_(GameRules.f_46133_).m_46246_(true, player.f_8924_);

        // 4. Teleport player
        player.m_8999_(overworld, ARENA_X + 0.5, ARENA_Y + 1, ARENA_Z + 0.5, player.m_146908_(), player.m_146909_());
        // Spawned after the teleport, so the player is already in the overworld when the boss
        // takes them as its target.
        spawnBoss(overworld, player);

        player.m_5661_(Component.m_237113_("§4§lYou have entered the Chimera's Arena!"), false);
        player.m_5661_(Component.m_237113_("§cDefeat the Chimera to complete your training!"), true);
    }

    /**
     * The completed flag only picks the items and messages at the end; the teleport and cleanup
     * run either way.
     */
    public static void exitArena(ServerPlayer player, boolean completed) {
        if (player == null) return;

        // 1. Give the game rule back its value once the last player leaves
        if (!othersInArena(player)) player.f_8924_.m_129900_().m_46170_(GameRules.f_46133_).m_46246_(keepInventoryBefore, player.f_8924_);

        // 2. Restore position
        Vec3 returnPos = preTeleportPos.get(player.m_20148_());
        // Example: a player who entered from a dimension whose level is now missing is returned to
        // the same coordinates in the overworld.
        ResourceKey<Level> dim = preTeleportDim.get(player.m_20148_());
        ServerLevel returnLevel = null;
        if (dim != null) returnLevel = player.f_8924_.m_129880_(dim);
        if (returnLevel == null) returnLevel = player.f_8924_.m_129880_(Level.f_46428_);
        // Without a saved position, such as when exitArena is called twice, the player stays where
        // they are.
        if (returnPos != null && returnLevel != null) {
            player.m_8999_(returnLevel, returnPos.f_82479_, returnPos.f_82480_, returnPos.f_82481_, player.m_146908_(), player.m_146909_());
        }

        // 3. Cleanup THIS player's boss
        ChimeraBossEntity boss = activeBosses.get(player.m_20148_());
        if (boss != null && boss.m_6084_()) {
            boss.m_146870_();
        }
        activeBosses.remove(player.m_20148_());

        // 4. Clear all zombies in the arena area, unless another player's fight is on
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        // Zombies are only cleared once no boss is left, so another player's running fight keeps
        // its mobs.
        if (overworld != null && activeBosses.isEmpty()) {
            AABB clearZone = new AABB(ARENA_X-20, ARENA_Y-5, ARENA_Z-20, ARENA_X+20, ARENA_Y+20, ARENA_Z+20);
            overworld.m_45976_(Zombie.class, clearZone).forEach(Entity::m_146870_);
        }

        // 5. Cleanup player data
        preTeleportPos.remove(player.m_20148_());
        // Removing these entries ends hasActiveArena and stops this player counting in
        // othersInArena.
        preTeleportDim.remove(player.m_20148_());

        // 6. On victory take back up to 64 portal items and show titles; otherwise show feedback
        if (completed) {
            // The null third argument means no crafting grid is searched; matching portal items
            // are removed from the inventory, at most 64.
            player.m_150109_().m_36022_(i -> i.m_150930_(ChimeraPortalItem.CHIMERA_PORTAL.get()), 64, null);

            player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(
                    Component.m_237113_("§6§l⚔ CHIMERA DEFEATED ⚔")));
            player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(
                    Component.m_237113_("§fReturn to §aKite §ffor your next task")));
            // Title timings are in ticks: 10 to fade in, 60 to stay, 20 to fade out.
            player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(
                    10, 60, 20));
            player.m_5661_(Component.m_237113_("§a§lVictory! Return to Kite for Task 3."), false);
        } else {
            player.m_5661_(Component.m_237113_("§c§lDefeated... Train harder and try again."), false);
        }
    }

    public static boolean isInArena(ServerPlayer player) {
        if(player == null) return false;
        // A player in any dimension other than the overworld is never counted as in the arena.
        if (!player.m_9236_().m_46472_().equals(Level.f_46428_)) return false;
        double dx = Math.abs(player.m_20185_()-ARENA_X);
        double dy = Math.abs(player.m_20186_()-ARENA_Y);
        double dz = Math.abs(player.m_20189_()-ARENA_Z);
        // Each axis must be strictly within 20 blocks of the center, so x from 480.x to 519.x, and
        // y from 131 to 169.
        return dx<20 && dz<20 && dy<20;
    }

    // Whether a player other than this one is in an arena
    private static boolean othersInArena(ServerPlayer player) {
        // The caller's own UUID is skipped, so a lone player who is entering or leaving gets false
        // even while their own entry is still in the map.
        return preTeleportPos.keySet().stream().anyMatch(uuid -> !uuid.equals(player.m_20148_()));
    }

    // Get the boss for a player safely
    public static ChimeraBossEntity getActiveBoss(ServerPlayer player) {
        if(player == null) return null;
        // Fetch using UUID, returns null if not found
        return activeBosses.get(player.m_20148_());
    }

    // Check if player has active challenge/arena
    public static boolean hasActiveArena(ServerPlayer player) {
        // Check if player is tracked
        if(player == null) return false;
        // Based on saved state rather than location, so this stays true even if the player walks
        // out of the box isInArena checks.
        return preTeleportPos.containsKey(player.m_20148_());
    }

    private static void spawnBoss(ServerLevel level, ServerPlayer player) {
        if(level == null || player == null) return;

        // The entity type can return null here, in which case no boss is spawned or recorded.
        ChimeraBossEntity boss = ChimeraBossEntity.CHIMERA.get().m_20615_(level);
        if (boss == null) return;

        // Spawns 8 blocks south of center at (500,151,508), with yaw 180 so it faces north toward
        // the player's start point.
        BlockPos spawnPos = new BlockPos(ARENA_X, ARENA_Y + 1, ARENA_Z + 8);
        boss.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, 180f, 0f);
        boss.m_6518_(level, level.m_6436_(spawnPos), MobSpawnType.EVENT, null, null);

        level.m_7967_(boss);

        // Makes the player the boss's target and adds them to its boss bar before the boss is
        // stored under the player's UUID.
        boss.m_6710_(player);
        boss.addPlayerToBossBar(player);
        // Store this boss for the specific player
        activeBosses.put(player.m_20148_(), boss);

        // Tag the boss with its owner's UUID
        boss.getPersistentData().m_128362_("owner_uuid", player.m_20148_());
    }

    private static boolean isArenaBuilt(ServerLevel level, BlockPos center) {
        if(level == null || center == null) return false;
        // The center floor block is at (500,149,500); there x+z is 0, so buildArena always places
        // the cracked block there and this check passes after a build.
        BlockState check = level.m_8055_(center.m_7495_());
        return check.m_60713_(Blocks.f_50224_);
    }

    private static void buildArena(ServerLevel level, BlockPos center) {
        if(level == null || center == null) return;

        int radius = 15;
        int height = 10;

        BlockState wall = Blocks.f_50225_.m_49966_();
        BlockState floor = Blocks.f_50225_.m_49966_();
        BlockState ceiling = Blocks.f_50470_.m_49966_();
        BlockState light = Blocks.f_50386_.m_49966_();
        BlockState air = Blocks.f_50016_.m_49966_();
        BlockState pillar = Blocks.f_50222_.m_49966_();
        BlockState cracked = Blocks.f_50224_.m_49966_();

        // Clears a 29 by 29 square from y -1 to 12 relative to center, which covers the circle's
        // inside and everything below the ceiling.
        for (int x = -radius+1; x < radius; x++)
            for (int y = -1; y <= height+2; y++)
                for (int z = -radius+1; z < radius; z++)
                    level.m_7731_(center.m_7918_(x,y,z), air, 3);

        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                // Keeps only points within radius 15 of the center; for example (10,11) gives 221
                // and is kept, while (11,11) gives 242 and is skipped.
                if ((x*x + z*z) <= radius*radius) {
                    // Diagonal stripes: (2,1) gives 3 and gets the cracked block, while (1,0)
                    // gives 1 and gets the plain floor.
                    BlockState floorBlock = (Math.abs(x+z)%3==0) ? cracked : floor;
                    level.m_7731_(center.m_7918_(x,-1,z), floorBlock, 3);
                    level.m_7731_(center.m_7918_(x,0,z), air, 3);
                    // Four layers of a solid block under the floor, from y -2 down to -5 relative
                    // to center.
                    for(int y=-2;y>=-5;y--)
                        level.m_7731_(center.m_7918_(x,y,z), Blocks.f_50069_.m_49966_(), 3);
                }
            }
        }

        for (int y = 0; y <= height; y++)
            for (int angle = 0; angle < 360; angle++) {
                double rad = Math.toRadians(angle);
                // Rounding on each whole degree traces the wall ring; angle 0 gives (15,0), and 45
                // degrees gives (11,11), since 10.6 rounds to 11.
                int wx = (int)Math.round(Math.cos(rad) * radius);
                int wz = (int)Math.round(Math.sin(rad) * radius);
                level.m_7731_(center.m_7918_(wx,y,wz), wall, 3);
            }

        for (int x=-radius; x<=radius; x++)
            for (int z=-radius; z<=radius; z++)
                if (x*x + z*z <= radius*radius)
                    level.m_7731_(center.m_7918_(x,height+1,z), ceiling, 3);

        // Offsets -12, -7, -2, 3 and 8 on each axis, kept within radius 13; for example (-7,-7)
        // gives 98 and gets a light, while (-12,-7) gives 193 and does not.
        for (int x=-radius+3; x<=radius-3; x+=5)
            for (int z=-radius+3; z<=radius-3; z+=5)
                if (x*x + z*z <= (radius-2)*(radius-2))
                    level.m_7731_(center.m_7918_(x,height,z), light, 3);

        // Each pillar is about 14.1 blocks from center, inside the radius-15 floor, and rises from
        // y 0 to 10.
        int[][] pillars = {{-10,-10},{10,-10},{-10,10},{10,10}};
        for (int[] pos : pillars)
            for (int y=0; y<=height; y++)
                level.m_7731_(center.m_7918_(pos[0],y,pos[1]), pillar, 3);
    }
}
