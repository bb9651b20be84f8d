// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.FluidState (host not served).
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FluidState {
    private final Fluid type;
    private final int amount;

    FluidState(Fluid type, int amount) { this.type = type; this.amount = amount; }

    public Fluid getType() { return type; }
    public int getAmount() { return amount; }
    public boolean m_76170_() { return isSource(); }
    public boolean isEmpty() { return type == Fluids.EMPTY; }
    /**
     * Amount 8 means source here; vanilla's falling flowing water has 8 yet isn't.
     */
    public boolean isSource() { return amount == 8; }
    public boolean is(Fluid fluid) { return type == fluid; }
    public BlockState createLegacyBlock() { return (type == Fluids.WATER ? Blocks.f_49990_ : Blocks.f_50016_).m_49966_(); }
}
