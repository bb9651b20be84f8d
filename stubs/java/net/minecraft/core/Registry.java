// Stand-in for Minecraft 1.20.1's net.minecraft.core.Registry (host not served): ids <-> values, holders and tags.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /** Adds the value under this id, or rebinds the id's existing holder to it. */
    public synchronized Holder.Reference<T> register(ResourceLocation id, T value) {
        // Unlike vanilla registries, this one is never frozen, and an id already present is
        // silently rebound to the new value, with the old value's reverse mapping dropped.
        Holder.Reference<T> ref = byId.get(id);
        if (ref == null) byId.put(id, ref = new Holder.Reference<>(this, ResourceKey.create(key, id), value));
        else byValue.remove(ref.value());
        ref.bindValue(value);
        byValue.put(value, ref);
        return ref;
    }

    public T get(ResourceLocation id) { Holder.Reference<T> r = id == null ? null : byId.get(id); return r == null ? null : r.value(); }
    public ResourceLocation getKey(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? null : r.key().location(); }
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }
    public List<T> values() { return byId.values().stream().map(Holder.Reference::value).toList(); }
    @Override public Iterator<T> iterator() { return values().iterator(); }

    public Holder.Reference<T> m_246971_(ResourceKey<T> k) {
        Holder.Reference<T> r = byId.get(k.location());
        if (r == null) throw new IllegalStateException("Missing key in " + key + ": " + k);
        return r;
    }
    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> k) { return m_246971_(k); }

    /** Host: replaces all tags (Bootstrap binds them from data/<ns>/tags/...). */
    public synchronized void bindTags(Map<TagKey<T>, ? extends Collection<T>> newTags) {
        tags.clear();
        newTags.forEach((t, vs) -> tags.put(t, Collections.unmodifiableSet(new LinkedHashSet<>(vs))));
    }
    public Set<T> getTagValues(TagKey<T> tag) { return tags.getOrDefault(tag, Set.of()); }
    public boolean isInTag(TagKey<T> tag, T value) { return getTagValues(tag).contains(value); }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
