/*
 * This is the mod entry point that Forge constructs on load. The constructor attaches every
 * deferred register, including the creative tab declared here, to the mod event bus, and adds
 * listeners for common setup and entity attribute creation. It also registers the Config spec as a
 * common config file and subscribes the instance to the Forge event bus. During common setup,
 * packet registration is queued onto the main thread, and attribute creation supplies the
 * attributes for the fused horror entity type.
 */
package alku.phayriosis_cataclysm;

import alku.phayriosis_cataclysm.entity.FusedHorrorEntity;
import alku.phayriosis_cataclysm.init.ModBlockEntities;
import alku.phayriosis_cataclysm.init.ModBlocks;
import alku.phayriosis_cataclysm.init.ModEffects;
import alku.phayriosis_cataclysm.init.ModEntities;
import alku.phayriosis_cataclysm.init.ModItems;
import alku.phayriosis_cataclysm.init.ModSounds;
import alku.phayriosis_cataclysm.network.PacketHandler;

import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

@Mod(Phayriosis_cataclysm.MODID)
public class Phayriosis_cataclysm {
    public static final String MODID = "phayriosis_cataclysm";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * This register only takes effect once it is attached to the mod bus in the constructor.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.f_279569_, MODID);

    /**
     * Both the icon and the contents are given as lambdas, so the ModItems objects are resolved
     * with get() only when those lambdas run, not when this field is initialised, by which time
     * item registration has happened.
     */
    public static final RegistryObject<CreativeModeTab> CATACLYSM_TAB =
        CREATIVE_TABS.register("cataclysm_tab", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.phayriosis_cataclysm.cataclysm_tab"))
            .m_257737_(() -> new ItemStack(ModItems.BIOMASS_SAMPLE.get()))
            .m_257501_((params, output) -> {
                output.m_246326_(ModItems.INFECTION_CORE_ITEM.get());
                output.m_246326_(ModItems.SPORE_TOWER_ITEM.get());
                output.m_246326_(ModItems.DEEP_ROOT_ITEM.get());
                output.m_246326_(ModItems.FLESH_MASS_ITEM.get());
                output.m_246326_(ModItems.HARDENED_CARAPACE_ITEM.get());
                output.m_246326_(ModItems.TENDRIL_CLUSTER_ITEM.get());
                output.m_246326_(ModItems.BIOMASS_SAMPLE.get());
                output.m_246326_(ModItems.SPORE_SAC.get());
                output.m_246326_(ModItems.NEURAL_FRAGMENT.get());
            })
            .m_257652_());

    public Phayriosis_cataclysm() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Each deferred register must be attached to the mod bus here, during construction; a
        // register left out would never add its entries.
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModEntities.ENTITY_TYPES.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModSounds.SOUNDS.register(modEventBus);
        ModEffects.MOB_EFFECTS.register(modEventBus);
        CREATIVE_TABS.register(modEventBus);

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::registerAttributes);

        // This registers Config.SPEC as a COMMON config under the named toml file; get() on any
        // config value works only after that file has loaded.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC, "phayriosis_cataclysm-common.toml");

        // The Forge game bus is separate from the mod bus used by the two listeners above.
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // Common setup runs in parallel across mods. enqueueWork delays packet registration to the
        // main thread, so "Mod initialized" usually prints before "Network packets registered".
        event.enqueueWork(() -> {
            PacketHandler.register();
            LOGGER.info("[Phayriosis Cataclysm] Network packets registered.");
        });
        LOGGER.info("[Phayriosis Cataclysm] Mod initialized. Awaiting infection...");
    }

    private void registerAttributes(final EntityAttributeCreationEvent event) {
        // FUSED_HORROR takes its attributes from the builder returned by
        // FusedHorrorEntity.createAttributes(); the entity type must already be registered, which
        // holds because this event fires after registration.
        event.put(ModEntities.FUSED_HORROR.get(), FusedHorrorEntity.createAttributes().m_22265_());
        LOGGER.info("[Phayriosis Cataclysm] Entity attributes registered.");
    }
}
