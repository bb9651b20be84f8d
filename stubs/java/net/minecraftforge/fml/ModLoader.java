// Stand-in for Forge's FML mod loading (host not served): mods.toml, @Mod construction, subscribers, registries, configs, setup.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.logging.LogUtils;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.ClasspathResources;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegisterEvent;
import org.slf4j.Logger;

public class ModLoader {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();
    private static boolean loaded, clientLoaded;

    /**
     * Loads every mod named by a META-INF/mods.toml on the classpath, once per JVM (Dist.CLIENT subscribers only when
     * client). A later call (a new start in another run folder) only reloads the configs from FMLPaths.CONFIGDIR.
     */
    public static synchronized void load(boolean client) {
        if (loaded) {
            loadConfigs(clientLoaded);
            return;
        }
        loaded = true;
        clientLoaded = client;
        Bootstrap.bootStrap();
        try {
            for (URL toml : Collections.list(ClasspathResources.loader().getResources("META-INF/mods.toml"))) {
                Config cfg;
                try (Reader r = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) { cfg = new TomlParser().parse(r); }
                String s = toml.toString();
                URL root = new URL(s.substring(0, s.length() - "META-INF/mods.toml".length()));
                // Mods are constructed in the order their mods.toml files come off the classpath;
                // the dependency entries, which Forge uses to check versions and sort the load
                // order, are not read here.
                for (Config m : cfg.<List<Config>>getOrElse("mods", List.of())) construct(root, m.get("modId"), client ? Dist.CLIENT : Dist.DEDICATED_SERVER);
            }
        } catch (Exception e) {
            throw new RuntimeException("Mod loading failed", e);
        }
        loadConfigs(client);
        // Forge's order: blocks, items, entity types, block entity types, sound events, mob effects, the rest, creative tabs.
        for (ResourceKey<? extends Registry<?>> key : List.of(Registries.BLOCK, Registries.ITEM, Registries.ENTITY_TYPE, Registries.BLOCK_ENTITY_TYPE,
                Registries.SOUND_EVENT, Registries.MOB_EFFECT, Registries.ATTRIBUTE, Registries.PARTICLE_TYPE, Registries.CREATIVE_MODE_TAB)) {
            @SuppressWarnings({"unchecked", "rawtypes"})
            Registry<?> registry = RegistryAccess.HOST.getOrCreate((ResourceKey) key);
            postToMods(new RegisterEvent(key, registry));
        }
        Bootstrap.loadData();
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new LinkedHashMap<>();
        postToMods(new EntityAttributeCreationEvent(attributes));
        attributes.forEach(DefaultAttributes::put);
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        // Each mod bus gets the setup event in turn on the calling thread, whereas Forge
        // dispatches FMLCommonSetupEvent to mods in parallel on worker threads.
        postToMods(setup);
        setup.runEnqueuedWork();
        LOGGER.info("Loaded mods: {}", MOD_BUSES.keySet());
    }

    /** Constructs the mod's @Mod class, then registers the @Mod.EventBusSubscriber classes found in its classpath root. */
    private static void construct(URL root, String modId, Dist dist) throws Exception {
        List<String> modClasses = new ArrayList<>(), subscribers = new ArrayList<>();
        for (ClasspathResources.Entry e : ClasspathResources.walk(root, "")) {
            if (!e.name().endsWith(".class")) continue;
            String bytes = new String(e.read(), StandardCharsets.ISO_8859_1);
            String cls = e.name().substring(0, e.name().length() - 6).replace('/', '.');
            if (bytes.contains("Lnet/minecraftforge/fml/common/Mod;")) modClasses.add(cls);
            if (bytes.contains("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) subscribers.add(cls);
        }
        ClassLoader cl = ClasspathResources.loader();
        Class<?> modClass = null;
        for (String name : modClasses) {
            Class<?> c = Class.forName(name, false, cl);
            if (c.getAnnotation(Mod.class) != null && c.getAnnotation(Mod.class).value().equals(modId)) modClass = c;
        }
        if (modClass == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class in " + root);
        IEventBus bus = new EventBus("mod:" + modId);
        MOD_BUSES.put(modId, bus);
        ModLoadingContext.get().setActive(modId, bus);
        try {
            LOGGER.info("Constructing mod {} ({})", modId, modClass.getName());
            modClass.getDeclaredConstructor().newInstance();
            for (String name : subscribers) {
                Mod.EventBusSubscriber sub = Class.forName(name, false, cl).getAnnotation(Mod.EventBusSubscriber.class);
                if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId)) || !Arrays.asList(sub.value()).contains(dist)) continue;
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : MinecraftForge.EVENT_BUS).register(Class.forName(name, true, cl));
            }
        } finally {
            ModLoadingContext.get().setActive(null, null);
        }
    }

    /**
     * Only COMMON and CLIENT configs are read here; Forge also loads SERVER configs per world,
     * from its serverconfig folder, when a server starts.
     */
    private static void loadConfigs(boolean client) {
        ModConfig.loadAll(ModConfig.Type.COMMON, FMLPaths.CONFIGDIR.get());
        if (client) ModConfig.loadAll(ModConfig.Type.CLIENT, FMLPaths.CONFIGDIR.get());
    }

    private static void postToMods(Event event) {
        for (Map.Entry<String, IEventBus> e : MOD_BUSES.entrySet()) {
            ModLoadingContext.get().setActive(e.getKey(), e.getValue());
            try { e.getValue().post(event); } finally { ModLoadingContext.get().setActive(null, null); }
        }
    }
}
