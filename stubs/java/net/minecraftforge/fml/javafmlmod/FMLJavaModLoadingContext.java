// Stand-in for Forge's net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext (host not served): the constructing mod's bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;

public class FMLJavaModLoadingContext {
    private final IEventBus modBus;

    public FMLJavaModLoadingContext(IEventBus modBus) { this.modBus = modBus; }

    public static FMLJavaModLoadingContext get() {
        ModLoadingContext ctx = ModLoadingContext.get();
        if (ctx.getActiveNamespace() == null) throw new IllegalStateException("No mod is being loaded");
        return ctx.javaContext();
    }

    public IEventBus getModEventBus() { return modBus; }
}
