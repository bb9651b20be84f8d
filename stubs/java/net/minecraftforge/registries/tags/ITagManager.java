// Stand-in for Forge's net.minecraftforge.registries.tags.ITagManager (host not served): tag lookup of one registry.
package net.minecraftforge.registries.tags;

import net.minecraft.tags.TagKey;

public interface ITagManager<V> {
    ITag<V> getTag(TagKey<V> tag);
}
