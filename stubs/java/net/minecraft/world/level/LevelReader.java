// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.LevelReader (host not served).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockAndTintGetter {
    boolean m_5776_();
    default boolean isClientSide() { return m_5776_(); }
    int m_5736_();
    boolean m_7232_(int chunkX, int chunkZ);
    int getHeight(Heightmap.Types type, int x, int z);
    default BlockPos m_5452_(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.m_123341_(), getHeight(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_()); }
}
