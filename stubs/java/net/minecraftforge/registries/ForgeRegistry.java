// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry (host not served): IForgeRegistry over the host Registry.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.tags.ITag;
import net.minecraftforge.registries.tags.ITagManager;

/**
 * Passes register and lookups to the host registry for its key; unlike Forge's, register checks no
 * lock, accepting entries any time.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Registry<V> registry;

    public ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
        this.registry = RegistryAccess.HOST.getOrCreate(key);
    }

    public ResourceKey<Registry<V>> getRegistryKey() { return key; }
    public void register(ResourceLocation id, V value) { registry.register(id, value); }
    public boolean containsKey(ResourceLocation id) { return registry.containsKey(id); }
    public V getValue(ResourceLocation id) { return registry.get(id); }
    public ResourceLocation getKey(V value) { return registry.getKey(value); }
    public Set<ResourceLocation> getKeys() { return registry.keySet(); }
    public Collection<V> getValues() { return registry.values(); }
    public ITagManager<V> tags() { return tag -> new ITag<>(tag, registry); }
    @Override public String toString() { return "ForgeRegistry[" + key.location() + "]"; }
}
