/*
 * Carries one world position as three doubles and, on the client, queues a lightning arc there.
 * The buffer constructor must read x, y and z in the same order that toBytes writes them.
 */
package com.example.examplemod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class LightningArcPacket {
    private final double x, y, z;

    public LightningArcPacket(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public LightningArcPacket(FriendlyByteBuf buf) {
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        // The work is queued onto the main thread and runs only on the client dist, so a server
        // never calls the renderer.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                LightningArcRenderer.addArc(x, y, z)));
        ctx.setPacketHandled(true);
        return true;
    }
}
