// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.MultiBufferSource (host not served): buffers per render type; endBatch "draws" the recorded vertices.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();
        private final List<BufferBuilder.Vertex> drawn = new ArrayList<>();
        /** Host: the object (entity) whose vertices are being built, set by the entity render dispatcher. */
        public String currentObject = "?";

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            return builders.computeIfAbsent(renderType, t -> new BufferBuilder(() -> currentObject));
        }

        /** endBatch */
        public void m_109911_() {
            for (BufferBuilder builder : builders.values()) drawn.addAll(builder.end());
        }

        /** Host: every vertex drawn since the last call. */
        public List<BufferBuilder.Vertex> takeDrawn() {
            List<BufferBuilder.Vertex> out = new ArrayList<>(drawn);
            drawn.clear();
            return out;
        }
    }
}
