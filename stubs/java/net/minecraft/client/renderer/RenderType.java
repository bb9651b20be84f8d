// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.RenderType (host not served): a named render type, one per texture.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();
    private final String name;

    private RenderType(String name) { this.name = name; }

    public static RenderType entityCutout(ResourceLocation texture) {
        return TYPES.computeIfAbsent("entity_cutout[" + texture + "]", RenderType::new);
    }

    @Override public String toString() { return name; }
}
