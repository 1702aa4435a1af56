/*
 * Builds the hxhmod:nen_aura shader during Forge's client-only shader registration on the mod
 * event bus and keeps the loaded instance in a static field for other rendering code.
 */
package com.example.examplemod;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "hxhmod", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class NenAuraShader {

    /**
     * Stays null until the registration callback runs, so any reader must check it before drawing
     * with it.
     */
    @Nullable
    public static ShaderInstance nenAuraShader;

    @SubscribeEvent
    public static void onRegisterShaders(RegisterShadersEvent event) throws IOException {
        // The instance is stored from the callback rather than from the constructor, so the field
        // holds whatever shader the event hands back.
        event.registerShader(
            new ShaderInstance(
                event.getResourceProvider(),
                new ResourceLocation("hxhmod", "nen_aura"),
                DefaultVertexFormat.f_85815_   // POSITION_COLOR
            ),
            shader -> nenAuraShader = shader
        );
    }
}
