/*
 * Handles a client request that toggles a player's meditation state, which is stored in the Nen
 * capability. The boolean travels as a single byte. On the server, handle defers the work to the
 * main thread. It refuses the toggle while aura is active or before a Nen type is set, then sends
 * the new state back with NenSyncPacket.
 */
package com.example.examplemod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.network.NetworkEvent;

public class MeditatePacket {
    private final boolean meditating;

    public MeditatePacket(boolean meditating) { this.meditating = meditating; }

    public static void encode(MeditatePacket p, FriendlyByteBuf buf) {
        buf.writeBoolean(p.meditating);
    }

    public static MeditatePacket decode(FriendlyByteBuf buf) {
        return new MeditatePacket(buf.readBoolean());
    }

    public static void handle(MeditatePacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // getSender is null for packets received on the client side, so those are ignored.
            if (player == null) return;
            player.getCapability(NenProvider.NEN_CAP).ifPresent(cap -> {
                // Can't meditate while aura is on
                if (cap.isAuraActive()) return;
                if (!cap.hasNenType()) return;

                cap.setMeditating(!cap.isMeditating());
                if (!cap.isMeditating()) {
                    player.m_21195_(MobEffects.f_19597_);
                }
                NenSyncPacket.sendToPlayer(player);
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
