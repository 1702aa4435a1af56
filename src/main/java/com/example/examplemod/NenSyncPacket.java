/*
 * Copies a player's Nen state from the server into a network message and applies it to the local
 * player's state on the client. The public constructor snapshots twenty-four values from a
 * NenCapability. encode writes them in a fixed order, and decode reads them back in that same
 * order through the private constructor. handle then copies them onto the client player's
 * capability on the main thread. sendToPlayer is the server-side entry point and sends nothing if
 * the player has no Nen capability.
 */
package com.example.examplemod;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class NenSyncPacket {

    /**
     * All fields are final snapshots, so changes made to the capability after construction do not
     * alter what is sent.
     */
    private final String nenType;
    private final int level, xp, statPoints;
    private final int ten, ren, hatsu, zetsu;
    private final float nenEnergy, maxNenEnergy;
    private final boolean auraActive;
    private final String activeTechnique;
    private final boolean meditating, zetsuActive, zetsuDraining;
    private final int questState, questProgress, specialCooldown;
    private final boolean specialActive;
    private final int specialTimer;
    private final boolean talkedToKite;
    private final int fishCaught;
    private final boolean overdriveReady, overdriveActive;

    /**
     * Reads every getter once, at construction. The packet keeps these values even if it is sent
     * later.
     */
    public NenSyncPacket(NenCapability nen) {
        this.nenType        = nen.getNenType();
        this.level          = nen.getLevel();
        this.xp             = nen.getXp();
        this.statPoints     = nen.getStatPoints();
        this.ten            = nen.getTen();
        this.ren            = nen.getRen();
        this.hatsu          = nen.getHatsu();
        this.zetsu          = nen.getZetsu();
        this.nenEnergy      = nen.getNenEnergy();
        this.maxNenEnergy   = nen.getMaxNenEnergy();
        this.auraActive     = nen.isAuraActive();
        this.activeTechnique= nen.getActiveTechnique();
        this.meditating     = nen.isMeditating();
        this.zetsuActive    = nen.isZetsuActive();
        this.zetsuDraining  = nen.isZetsuDraining();
        this.questState     = nen.getQuestState();
        this.questProgress  = nen.getQuestProgress();
        this.specialCooldown= nen.getSpecialCooldown();
        this.specialActive  = nen.isSpecialActive();
        this.specialTimer   = nen.getSpecialTimer();
        this.talkedToKite   = nen.hasTalkedToKite();
        this.fishCaught     = nen.getFishCaught();
        this.overdriveReady = nen.isOverdriveReady();
        this.overdriveActive= nen.isOverdriveActive();
    }

    /**
     * Used only by decode. Its parameter order matches the order in which values are read from the
     * buffer.
     */
    private NenSyncPacket(String nenType, int level, int xp, int statPoints,
                          int ten, int ren, int hatsu, int zetsu,
                          float nenEnergy, float maxNenEnergy,
                          boolean auraActive, String activeTechnique,
                          boolean meditating, boolean zetsuActive, boolean zetsuDraining,
                          int questState, int questProgress, int specialCooldown,
                          boolean specialActive, int specialTimer,
                          boolean talkedToKite, int fishCaught,
                          boolean overdriveReady, boolean overdriveActive) {
        this.nenType=nenType; this.level=level; this.xp=xp; this.statPoints=statPoints;
        this.ten=ten; this.ren=ren; this.hatsu=hatsu; this.zetsu=zetsu;
        this.nenEnergy=nenEnergy; this.maxNenEnergy=maxNenEnergy;
        this.auraActive=auraActive; this.activeTechnique=activeTechnique;
        this.meditating=meditating; this.zetsuActive=zetsuActive; this.zetsuDraining=zetsuDraining;
        this.questState=questState; this.questProgress=questProgress;
        this.specialCooldown=specialCooldown; this.specialActive=specialActive;
        this.specialTimer=specialTimer; this.talkedToKite=talkedToKite;
        this.fishCaught=fishCaught;
        this.overdriveReady=overdriveReady; this.overdriveActive=overdriveActive;
    }

    /**
     * The write order is the wire format. decode reads the same sequence with no keys, so adding,
     * removing or reordering a write here without the same change in decode shifts every later
     * value. The fixed part is 12 ints and 2 floats at 4 bytes each plus 8 booleans at 1 byte
     * each: 12*4 + 2*4 + 8 = 64 bytes, plus the two strings.
     */
    public static void encode(NenSyncPacket p, FriendlyByteBuf buf) {
        buf.m_130070_(p.nenType);       buf.writeInt(p.level);          buf.writeInt(p.xp);
        buf.writeInt(p.statPoints);     buf.writeInt(p.ten);            buf.writeInt(p.ren);
        buf.writeInt(p.hatsu);          buf.writeInt(p.zetsu);          buf.writeFloat(p.nenEnergy);
        buf.writeFloat(p.maxNenEnergy); buf.writeBoolean(p.auraActive); buf.m_130070_(p.activeTechnique);
        buf.writeBoolean(p.meditating); buf.writeBoolean(p.zetsuActive);buf.writeBoolean(p.zetsuDraining);
        buf.writeInt(p.questState);     buf.writeInt(p.questProgress);  buf.writeInt(p.specialCooldown);
        buf.writeBoolean(p.specialActive); buf.writeInt(p.specialTimer);
        buf.writeBoolean(p.talkedToKite);  buf.writeInt(p.fishCaught);
        buf.writeBoolean(p.overdriveReady); buf.writeBoolean(p.overdriveActive);
    }

    public static NenSyncPacket decode(FriendlyByteBuf buf) {
        // Java evaluates these arguments left to right, which is what lands each read in the
        // matching constructor parameter. For example, the third readInt becomes xp and the first
        // readFloat becomes nenEnergy.
        return new NenSyncPacket(
                buf.m_130277_(), buf.readInt(), buf.readInt(), buf.readInt(),
                buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(),
                buf.readFloat(), buf.readFloat(), buf.readBoolean(), buf.m_130277_(),
                buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                buf.readInt(), buf.readInt(), buf.readInt(),
                buf.readBoolean(), buf.readInt(), buf.readBoolean(), buf.readInt(),
                buf.readBoolean(), buf.readBoolean()
        );
    }

    public static void handle(NenSyncPacket p, Supplier<NetworkEvent.Context> ctx) {
        // The copy is queued onto the client main thread, so the player and its capability are not
        // touched from the network thread.
        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            // If that field on the client instance is null, the snapshot is dropped, not retried.
            if (mc.f_91074_ == null) return;
            mc.f_91074_.getCapability(NenProvider.NEN_CAP).ifPresent(nen -> {
                // Every value overwrites the client copy unconditionally. The packet carries no
                // overdrive timer, so that client field is left as it was.
                nen.setNenType(p.nenType);       nen.setLevel(p.level);           nen.setXp(p.xp);
                nen.setStatPoints(p.statPoints); nen.setTen(p.ten);               nen.setRen(p.ren);
                nen.setHatsu(p.hatsu);           nen.setZetsu(p.zetsu);           nen.setNenEnergy(p.nenEnergy);
                nen.setMaxNenEnergy(p.maxNenEnergy); nen.setAuraActive(p.auraActive);
                nen.setActiveTechnique(p.activeTechnique); nen.setMeditating(p.meditating);
                nen.setZetsuActive(p.zetsuActive); nen.setZetsuDraining(p.zetsuDraining);
                nen.setQuestState(p.questState);  nen.setQuestProgress(p.questProgress);
                nen.setSpecialCooldown(p.specialCooldown); nen.setSpecialActive(p.specialActive);
                nen.setSpecialTimer(p.specialTimer); nen.setTalkedToKite(p.talkedToKite);
                nen.setFishCaught(p.fishCaught);
                nen.setOverdriveReady(p.overdriveReady); nen.setOverdriveActive(p.overdriveActive);
            });
        });
        // Marked handled immediately, on the calling thread; the queued copy runs afterwards.
        ctx.get().setPacketHandled(true);
    }

    /**
     * Sends a fresh snapshot only to this player's connection. Call it after server-side changes
     * so the client view follows them.
     */
    public static void sendToPlayer(ServerPlayer player) {
        player.getCapability(NenProvider.NEN_CAP).ifPresent(nen ->
                ModPackets.CHANNEL.sendTo(new NenSyncPacket(nen),
                        player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT));
    }
}
