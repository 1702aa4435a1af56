// Stand-in for Minecraft's ClientLevel: the client side; it answers entity queries from the server level the player is in.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ClientLevel extends Level {
    private final Minecraft minecraft;

    public ClientLevel(Minecraft minecraft) {
        super(Level.f_46428_, true);
        this.minecraft = minecraft;
    }

    private Level serverLevel() { return minecraft.serverPlayer().m_9236_(); }

    @Override
    public long m_46467_() { return serverLevel().m_46467_(); }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return serverLevel().m_6443_(type, box, filter);
    }
}
