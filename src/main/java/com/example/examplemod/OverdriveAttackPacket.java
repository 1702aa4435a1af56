/*
 * Carries an overdrive effect event (a world position, a boosted flag and whether it is an
 * activation or an attack) from the server to clients near that position. The server builds one
 * instance through sendAttackToNearby or sendActivationToNearby and sends it to every matching
 * player. The client rebuilds it with the buffer constructor, then handle updates the shared
 * OverdriveEffectState and spawns the matching burst through OverdriveAuraRenderer.
 */
package com.example.examplemod;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class OverdriveAttackPacket {
    private final double targetX, targetY, targetZ;
    private final boolean boosted;
    private final boolean isActivation;

    public OverdriveAttackPacket(double x, double y, double z, boolean boosted, boolean isActivation) {
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.boosted = boosted;
        this.isActivation = isActivation;
    }

    /**
     * Reads in exactly the order toBytes writes: three doubles, then two booleans, so changing
     * either side means changing the other.
     */
    public OverdriveAttackPacket(FriendlyByteBuf buf) {
        this.targetX = buf.readDouble();
        this.targetY = buf.readDouble();
        this.targetZ = buf.readDouble();
        this.boosted = buf.readBoolean();
        this.isActivation = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeDouble(targetX);
        buf.writeDouble(targetY);
        buf.writeDouble(targetZ);
        buf.writeBoolean(boosted);
        buf.writeBoolean(isActivation);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        // The work is queued onto the main thread rather than run on the network thread, and runs
        // only on the client distribution.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            var state = OverdriveEffectState.get();
            // The flag is stored on the shared state before either burst is triggered.
            state.boosted = boosted;
            
            if (isActivation) {
                state.triggerActivationBurst();
                OverdriveAuraRenderer.spawnActivationBurst(Minecraft.m_91087_().f_91073_, targetX, targetY, targetZ, boosted);
            } else {
                state.triggerAttackBurst(targetX, targetY, targetZ);
                OverdriveAuraRenderer.spawnAttackExplosion(Minecraft.m_91087_().f_91073_, targetX, targetY, targetZ, boosted);
            }
        }));
        // Marked handled at once, even though the queued work runs later.
        ctx.setPacketHandled(true);
        return true;
    }

    public static void sendAttackToNearby(ServerLevel level, double x, double y, double z, boolean boosted, double range) {
        OverdriveAttackPacket pkt = new OverdriveAttackPacket(x, y, z, boosted, false);
        sendToNearby(level, x, y, z, range, pkt);
    }

    public static void sendActivationToNearby(ServerLevel level, double x, double y, double z, boolean boosted, double range) {
        OverdriveAttackPacket pkt = new OverdriveAttackPacket(x, y, z, boosted, true);
        sendToNearby(level, x, y, z, range, pkt);
    }

    private static void sendToNearby(ServerLevel level, double x, double y, double z, double range, OverdriveAttackPacket pkt) {
        // The threshold is range squared, so range 16 gives 256, and a player at exactly that
        // value is left out.
        for (ServerPlayer p : level.m_8795_(pl -> pl.m_20275_(x, y, z) < range * range)) {
            ModPackets.CHANNEL.sendTo(pkt, p.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
        }
    }
}
