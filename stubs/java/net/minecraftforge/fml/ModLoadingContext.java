// Stand-in for Forge's net.minecraftforge.fml.ModLoadingContext (host not served): the mod being constructed; config registration.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private String modId;
    private FMLJavaModLoadingContext javaContext;

    public static ModLoadingContext get() { return INSTANCE; }

    /** Host: the mod whose construction/events run now (null: none). */
    void setActive(String modId, IEventBus modBus) {
        this.modId = modId;
        this.javaContext = modId == null ? null : new FMLJavaModLoadingContext(modBus);
    }

    public String getActiveNamespace() { return modId; }
    public FMLJavaModLoadingContext javaContext() { return javaContext; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        ModConfig.register(new ModConfig(type, spec, modId, fileName));
    }
}
