// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.PoseStack (host not served): a stack of translations (no rotation or scale).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<double[]> poses = new ArrayDeque<>();

    public PoseStack() { poses.push(new double[3]); }

    public void pushPose() { poses.push(poses.peek().clone()); }

    public void popPose() { poses.pop(); }

    public void translate(double x, double y, double z) {
        double[] top = poses.peek();
        top[0] += x;
        top[1] += y;
        top[2] += z;
    }

    /** The current translation applied to a point. */
    public double[] transform(double x, double y, double z) {
        double[] top = poses.peek();
        return new double[] {top[0] + x, top[1] + y, top[2] + z};
    }
}
