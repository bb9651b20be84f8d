// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.Heightmap (host not served): which blocks count for a surface height.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

        /** Whether this block stops the column scan (the height is one above the topmost such block). */
        public boolean isOpaque(BlockState state, BlockGetter level, BlockPos pos) {
            return switch (this) {
                case WORLD_SURFACE -> !state.m_60795_();
                case OCEAN_FLOOR -> state.blocksMotion(level, pos);
                case MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES -> state.blocksMotion(level, pos) || !state.getFluidState().isEmpty();
            };
        }
    }
}
