/*
 * Mod entry point that, in its constructor, attaches every DeferredRegister in the mod to the mod
 * event bus. It adds listeners for common setup and entity attributes, and a renderer listener
 * only on the client. It also registers the instance on the Forge event bus. A creative tab
 * collects six items owned by several classes under MODID.
 */
package com.example.examplemod;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(ExampleMod.MODID)
public class ExampleMod {
    public static final String MODID = "hxhmod";

    /**
     * Holds only WATER_CUP and WING_SPAWN_EGG; other classes keep their own registers under the
     * same MODID.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MODID);

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, MODID);

    public static final RegistryObject<Item> WATER_CUP = ITEMS.register("water_cup", WaterCupItem::new);

    /**
     * The RegistryObject is passed rather than its value, so the entity type is looked up only
     * later. The two ints are the egg's base and spot colours.
     */
    public static final RegistryObject<Item> WING_SPAWN_EGG = ITEMS.register("wing_spawn_egg",
            () -> new ForgeSpawnEggItem(WingEntity.WING, 0xFFAA00, 0x8B6914,
                    new Item.Properties()));

    /**
     * The icon and entries are suppliers, so they resolve only after item registration. The order
     * of the m_246326_ calls is the order shown in the tab.
     */
    public static final RegistryObject<CreativeModeTab> HXH_TAB = TABS.register("hxh_tab",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237113_("HxH Mod"))
                    .m_257737_(() -> new ItemStack(NenStoneItem.NEN_STONE.get()))
                    .m_257501_((params, output) -> {
                        output.m_246326_(WATER_CUP.get());
                        output.m_246326_(NenStoneItem.NEN_STONE.get());
                        output.m_246326_(WING_SPAWN_EGG.get());
                        output.m_246326_(ChimeraPortalItem.CHIMERA_PORTAL.get());
                        output.m_246326_(NenEmeraldItem.NEN_EMERALD.get());
                        output.m_246326_(GonsFishingRodItem.GONS_ROD.get());
                    })
                    .m_257652_());

    /**
     * Every register must be attached here, before the registry events fire;
     * GonsFishingRodItem.ITEMS is attached last but still inside the constructor, which is in
     * time.
     */
    public ExampleMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(modBus);
        TABS.register(modBus);
        NenStoneItem.ITEMS.register(modBus);
        WingEntity.ENTITIES.register(modBus);
        ChimeraBossEntity.ENTITIES.register(modBus);
        ChimeraPortalItem.ITEMS.register(modBus);
        NenEmeraldItem.ITEMS.register(modBus);
        modBus.addListener(this::commonSetup);
        modBus.addListener(this::onEntityAttributes);
        // DistExecutor adds the renderer listener only on the client, so WingRenderer and
        // ChimeraRenderer are referenced only there.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> modBus.addListener(this::onRegisterRenderers));
        MinecraftForge.EVENT_BUS.register(this);
        GonsFishingRodItem.ITEMS.register(modBus);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers ModPackets::register until after the parallel setup stage.
        event.enqueueWork(ModPackets::register);
    }

    /**
     * Each living entity type registered by the mod is paired with its built attribute set; the
     * Chimera's values come from ChimeraBossEntity.m_34328_.
     */
    @SubscribeEvent
    public void onEntityAttributes(EntityAttributeCreationEvent event) {
        event.put(WingEntity.WING.get(), WingEntity.createAttributes().m_22265_());
        event.put(ChimeraBossEntity.CHIMERA.get(), ChimeraBossEntity.m_34328_().m_22265_());
    }

    /**
     * Renderer factories are bound to the two entity types that exist only once the ENTITIES
     * registers have fired.
     */
    @OnlyIn(Dist.CLIENT)
    private void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(WingEntity.WING.get(), WingRenderer::new);
        event.registerEntityRenderer(ChimeraBossEntity.CHIMERA.get(), ChimeraRenderer::new);
    }
}
