// Stand-in for Minecraft's ServerLevel: ticks its entities, tells players what they see, sends particles.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    public MinecraftServer m_7654_() { return server; }

    @Override
    public long m_46467_() { return server.m_129921_(); }

    /**
     * This is a fixed spawn, where Minecraft reads the spawn position from the level data.
     */
    public BlockPos m_220360_() { return new BlockPos(0, 64, 0); }

    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> found = new ArrayList<>();
        for (Entity entity : entities) if (entity instanceof ServerPlayer p && filter.test(p)) found.add(p);
        return found;
    }

    @Override
    public boolean m_7967_(Entity entity) {
        super.m_7967_(entity);
        if (!(entity instanceof ServerPlayer)) for (ServerPlayer player : m_8795_(p -> true)) entity.m_6457_(player);
        return true;
    }

    @Override
    public void removeEntity(Entity entity) {
        super.removeEntity(entity);
        if (!(entity instanceof ServerPlayer)) for (ServerPlayer player : m_8795_(p -> true)) entity.m_6452_(player);
    }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        // This returns count, whereas Minecraft returns how many players the particles were sent
        // to.
        particles().add(particle.toString());
        return count;
    }

    public void tick() {
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved()) entity.m_8119_();
        }
    }
}
