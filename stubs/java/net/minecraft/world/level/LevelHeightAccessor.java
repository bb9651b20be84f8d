// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.LevelHeightAccessor (host not served).
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int getHeight();
    int m_141937_();
    default int m_151558_() { return m_141937_() + getHeight(); }
    default boolean isOutsideBuildHeight(int y) { return y < m_141937_() || y >= m_151558_(); }
}
