// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.LevelRenderer (host not served): only the packed light lookup.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.LightLayer;

public class LevelRenderer {
    /** getLightColor: block light (at least the block's own emission) in bits 4-7, sky light in bits 20-23. */
    public static int m_109541_(BlockAndTintGetter level, BlockPos pos) {
        int sky = level.getBrightness(LightLayer.SKY, pos);
        int block = Math.max(level.getBrightness(LightLayer.BLOCK, pos), level.m_8055_(pos).getLightEmission());
        return sky << 20 | block << 4;
    }
}
