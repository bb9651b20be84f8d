// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.LiquidBlock (host not served): a still fluid block (no flowing).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    private final Fluid fluid;

    public LiquidBlock(Fluid fluid, BlockBehaviour.Properties properties) { super(properties); this.fluid = fluid; }

    public Fluid getFluid() { return fluid; }
    /**
     * This is always the fluid's default state, which for water is the source; vanilla picks the
     * fluid state from the block's level property.
     */
    @Override public FluidState getFluidState(BlockState state) { return fluid.defaultFluidState(); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }
}
