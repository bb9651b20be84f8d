// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.Vec2 (host not served): a float pair.
package net.minecraft.world.phys;

public class Vec2 {
    public static final Vec2 ZERO = new Vec2(0f, 0f);
    public final float f_82470_, f_82471_;

    public Vec2(float x, float y) { this.f_82470_ = x; this.f_82471_ = y; }

    @Override public String toString() { return "(" + f_82470_ + ", " + f_82471_ + ")"; }
}
