// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.VoxelShape (host not served): a shape as a list of boxes in block space.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public boolean m_83281_() { return boxes.isEmpty(); }
    public List<AABB> toAabbs() { return boxes; }

    @Override public String toString() { return "VoxelShape" + boxes; }
}
