// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.BufferBuilder (host not served): records each finished vertex (position, colour) under the object being drawn.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class BufferBuilder implements VertexConsumer {
    public record Vertex(String object, double x, double y, double z, int r, int g, int b, int a) { }

    private final Supplier<String> currentObject;
    private final List<Vertex> vertices = new ArrayList<>();
    private double x, y, z;
    private int[] color = {255, 255, 255, 255};
    private int[] defaultColor;

    public BufferBuilder(Supplier<String> currentObject) { this.currentObject = currentObject; }

    @Override public VertexConsumer m_5483_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    @Override public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        color = new int[] {red, green, blue, alpha};
        return this;
    }

    @Override public VertexConsumer m_7421_(float u, float v) { return this; }
    @Override public VertexConsumer m_7122_(int u, int v) { return this; }
    @Override public VertexConsumer m_7120_(int u, int v) { return this; }
    @Override public VertexConsumer m_5601_(float x, float y, float z) { return this; }

    /** A fixed default colour replaces the per-vertex colour, as in vanilla. */
    @Override public void m_5752_() {
        int[] c = defaultColor != null ? defaultColor : color;
        vertices.add(new Vertex(currentObject.get(), x, y, z, c[0], c[1], c[2], c[3]));
        color = new int[] {255, 255, 255, 255};
    }

    @Override public void m_7404_(int red, int green, int blue, int alpha) { defaultColor = new int[] {red, green, blue, alpha}; }
    @Override public void m_141991_() { defaultColor = null; }

    /** Hands out the vertices built since the last call (the draw) and starts empty. */
    public List<Vertex> end() {
        List<Vertex> out = new ArrayList<>(vertices);
        vertices.clear();
        return out;
    }
}
