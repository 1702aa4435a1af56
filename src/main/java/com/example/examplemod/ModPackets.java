/*
 * Builds the mod's single network channel, "hxhmod:main", and registers twelve message types on
 * it, each with a numeric id. Each id is the message's position in register, so client and server
 * must list the messages identically: NenSyncPacket gets 0 and GodSpeedDash gets 11. The first
 * eight messages use static encode/decode pairs. The last four use toBytes, with a constructor
 * taking the buffer as the decoder.
 */
package com.example.examplemod;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModPackets {
    /**
     * Client and server each accept only this exact string, so a peer with a different value is
     * refused the channel.
     */
    private static final String PROTOCOL_VERSION = "9";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("hxhmod", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void register() {
        // Inserting a message in the middle shifts the ids of every message after it, while
        // appending at the end keeps the existing ids.
        int id = 0;
        CHANNEL.registerMessage(id++, NenSyncPacket.class,
                NenSyncPacket::encode, NenSyncPacket::decode, NenSyncPacket::handle);
        CHANNEL.registerMessage(id++, SpendStatPacket.class,
                SpendStatPacket::encode, SpendStatPacket::decode, SpendStatPacket::handle);
        CHANNEL.registerMessage(id++, AuraTogglePacket.class,
                AuraTogglePacket::encode, AuraTogglePacket::decode, AuraTogglePacket::handle);
        CHANNEL.registerMessage(id++, TechniquePacket.class,
                TechniquePacket::encode, TechniquePacket::decode, TechniquePacket::handle);
        CHANNEL.registerMessage(id++, MeditatePacket.class,
                MeditatePacket::encode, MeditatePacket::decode, MeditatePacket::handle);
        CHANNEL.registerMessage(id++, ZetsuPacket.class,
                ZetsuPacket::encode, ZetsuPacket::decode, ZetsuPacket::handle);
        CHANNEL.registerMessage(id++, WingDialogPacket.class,
                WingDialogPacket::encode, WingDialogPacket::decode, WingDialogPacket::handle);
        CHANNEL.registerMessage(id++, QuestUpdatePacket.class,
                QuestUpdatePacket::encode, QuestUpdatePacket::decode, QuestUpdatePacket::handle);
        CHANNEL.registerMessage(id++, LightningArcPacket.class,
                LightningArcPacket::toBytes, LightningArcPacket::new, LightningArcPacket::handle);
        CHANNEL.registerMessage(id++, SpecialAbilityPacket.class,
                SpecialAbilityPacket::toBytes, SpecialAbilityPacket::new, SpecialAbilityPacket::handle);
        CHANNEL.registerMessage(id++, OverdriveAttackPacket.class,
                OverdriveAttackPacket::toBytes, OverdriveAttackPacket::new, OverdriveAttackPacket::handle);
        CHANNEL.registerMessage(id++, GodSpeedDash.class,
                GodSpeedDash::toBytes, GodSpeedDash::new, GodSpeedDash::handle);
    }
}
