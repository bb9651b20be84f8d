// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.Fluid (host not served): empty or water.
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState defaultState;
    Fluid(int amount) { this.defaultState = new FluidState(this, amount); }
    public FluidState defaultFluidState() { return defaultState; }
    public boolean isSame(Fluid other) { return other == this; }
}
