/*
 * Creates eight client-only key mappings under one shared category when the mod event bus posts
 * the key-registration event, and stores each in a public static field for other client code to
 * poll. Until that event has run, every field is null, so code that reads them must run after
 * registration.
 */
package com.example.examplemod;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Listens on the MOD bus rather than FORGE because the key-registration event is posted there, and
 * only on the client.
 */
@Mod.EventBusSubscriber(
        modid = "hxhmod",
        bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT
)
public class NenKeyBinding {

    /**
     * Each of these fields is set only in registerKeys and holds null before it runs.
     */
    public static KeyMapping NEN_KEY;
    public static KeyMapping AURA_KEY;
    public static KeyMapping TEN_KEY;
    public static KeyMapping REN_KEY;
    public static KeyMapping HATSU_KEY;
    public static KeyMapping MEDITATE_KEY;
    public static KeyMapping ZETSU_KEY;
    public static KeyMapping SPECIAL_KEY;

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // Each mapping pairs a translation key with a default keyboard key.
        NEN_KEY      = new KeyMapping("key.hxhmod.nen", InputConstants.Type.KEYSYM, InputConstants.KEY_N, "key.categories.hxhmod");
        AURA_KEY     = new KeyMapping("key.hxhmod.aura", InputConstants.Type.KEYSYM, InputConstants.KEY_B, "key.categories.hxhmod");
        TEN_KEY      = new KeyMapping("key.hxhmod.ten", InputConstants.Type.KEYSYM, InputConstants.KEY_Z, "key.categories.hxhmod");
        REN_KEY      = new KeyMapping("key.hxhmod.ren", InputConstants.Type.KEYSYM, InputConstants.KEY_X, "key.categories.hxhmod");
        HATSU_KEY    = new KeyMapping("key.hxhmod.hatsu", InputConstants.Type.KEYSYM, InputConstants.KEY_V, "key.categories.hxhmod");
        MEDITATE_KEY = new KeyMapping("key.hxhmod.meditate", InputConstants.Type.KEYSYM, InputConstants.KEY_F, "key.categories.hxhmod");
        ZETSU_KEY    = new KeyMapping("key.hxhmod.zetsu",InputConstants.Type.KEYSYM, InputConstants.KEY_C, "key.categories.hxhmod");
        SPECIAL_KEY  = new KeyMapping("key.hxhmod.special", InputConstants.Type.KEYSYM, InputConstants.KEY_G, "key.categories.hxhmod");

        // Each mapping built above must also be registered here.
        event.register(NEN_KEY);
        event.register(AURA_KEY);
        event.register(TEN_KEY);
        event.register(REN_KEY);
        event.register(HATSU_KEY);
        event.register(MEDITATE_KEY);
        event.register(ZETSU_KEY);
        event.register(SPECIAL_KEY);
    }
}
