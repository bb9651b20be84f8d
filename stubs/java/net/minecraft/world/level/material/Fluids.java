// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.Fluids (host not served).
package net.minecraft.world.level.material;

public class Fluids {
    public static final Fluid EMPTY = new Fluid(0);
    public static final Fluid WATER = new Fluid(8);
}
