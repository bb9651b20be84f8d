// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.BlockGetter (host not served): read access to blocks.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public interface BlockGetter extends LevelHeightAccessor {
    BlockState m_8055_(BlockPos pos);
    FluidState m_6425_(BlockPos pos);
    @Nullable BlockEntity getBlockEntity(BlockPos pos);
}
