/*
 * Loads a custom aura shader on the client during shader registration and keeps the loaded
 * instance in a static field for rendering code.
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

@Mod.EventBusSubscriber(modid = ExampleMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class GodSpeedAuraShader {

    /**
     * Stays null until the registration callback runs, so readers must check it first.
     */
    @Nullable
    public static ShaderInstance godSpeedShader;

    @SubscribeEvent
    public static void onRegisterShaders(RegisterShadersEvent event) throws IOException {
        // Construction reads the shader from the resource provider and can throw IOException; the
        // callback stores whatever instance the event hands back.
        event.registerShader(new ShaderInstance(
                event.getResourceProvider(),
                new ResourceLocation("hxhmod", "godspeed_aura"),
                DefaultVertexFormat.f_85815_
        ), shader -> godSpeedShader = shader);
    }
}
