// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.BlockHitResult (host not served).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * Has no miss flag or getType; Minecraft's getType gives BLOCK for a result made by this
 * constructor.
 */
public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean inside;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) {
        super(location);
        this.direction = direction; this.blockPos = pos; this.inside = inside;
    }

    public BlockPos m_82425_() { return blockPos; }
    public Direction getDirection() { return direction; }
    public boolean isInside() { return inside; }
}
