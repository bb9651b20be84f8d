// Stand-in for Minecraft 1.20.1's net.minecraft.core.RegistryAccess (host not served): the host's one set of registries.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.registries.ForgeRegistries;

public class RegistryAccess {
    public static final RegistryAccess HOST = new RegistryAccess();
    private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

    private RegistryAccess() {
        getOrCreate(Registries.DAMAGE_TYPE);
        getOrCreate(Registries.CREATIVE_MODE_TAB);
    }

    @SuppressWarnings("unchecked")
    public synchronized <E> Registry<E> getOrCreate(ResourceKey<? extends Registry<E>> key) {
        // Unlike vanilla registry access, which holds a fixed set, any key not yet present gets a
        // new empty registry here.
        return (Registry<E>) registries.computeIfAbsent(key, k -> new Registry<>(key));
    }

    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        if (ForgeRegistries.BLOCKS == null) throw new IllegalStateException(); // makes sure the Forge registries exist
        Registry<?> r;
        synchronized (this) { r = registries.get(key); }
        if (r == null) throw new IllegalStateException("Missing registry: " + key);
        return (Registry<E>) r;
    }
    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) { return m_175515_(key); }
}
