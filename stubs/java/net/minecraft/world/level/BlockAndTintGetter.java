// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.BlockAndTintGetter (host not served): blocks plus light.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface BlockAndTintGetter extends BlockGetter {
    int getBrightness(LightLayer layer, BlockPos pos);
}
