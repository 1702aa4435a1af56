// Stand-in for FML's FMLJavaModLoadingContext: gives the mod being constructed its own event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private static IEventBus modBus;

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    /** Host: the loader hands over the mod bus before constructing the mod. */
    public static void useModBus(IEventBus bus) {
        modBus = bus;
    }

    public IEventBus getModEventBus() {
        if (modBus == null) throw new IllegalStateException("No mod is being loaded");
        return modBus;
    }
}
