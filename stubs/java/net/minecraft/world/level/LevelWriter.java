// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.LevelWriter (host not served).
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelWriter {
    boolean m_7731_(BlockPos pos, BlockState state, int flags);
    boolean m_7471_(BlockPos pos, boolean isMoving);
    boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker);
    boolean m_7967_(Entity entity);
}
