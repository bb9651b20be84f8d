// Stand-in for Forge's net.minecraftforge.registries.tags.ITag (host not served): the bound members of one tag.
package net.minecraftforge.registries.tags;

import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.tags.TagKey;

public record ITag<V>(TagKey<V> getKey, Registry<V> registry) {
    public boolean contains(V value) { return registry.isInTag(getKey, value); }
    public boolean isEmpty() { return registry.getTagValues(getKey).isEmpty(); }
    public Stream<V> stream() { return registry.getTagValues(getKey).stream(); }
}
