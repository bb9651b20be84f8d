/*
 * Makes a root block that reports each placement and removal to SpreadHandler in a ServerLevel
 * and, when ticked, turns one nearby natural block into another root. Growth has a fixed 15
 * percent chance per call, independent of config, and halts within a configured depth of the world
 * bottom. Candidates below and beside are tried in a fixed order, and the first that matches is
 * converted.
 */
package alku.phayriosis_cataclysm.block;

import alku.phayriosis_cataclysm.Config;
import alku.phayriosis_cataclysm.event.SpreadHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * DeepRoot — slowly converts nearby blocks beside and below it into more roots.
 */
public class DeepRootBlock extends Block {

    public DeepRootBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public boolean m_6724_(BlockState state) {
        return true;
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {
        // super runs first so the base placement logic completes before SpreadHandler is told.
        // Levels that are not a ServerLevel skip the notification.
        super.m_6807_(state, level, pos, oldState, moved);
        if (level instanceof ServerLevel serverLevel) SpreadHandler.onRootPlaced(serverLevel, pos);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Mirrors m_6807_: removal is reported only for a ServerLevel, matching the placement
        // hook, so SpreadHandler receives paired calls.
        super.m_6810_(state, level, pos, newState, moved);
        if (level instanceof ServerLevel serverLevel) SpreadHandler.onRootRemoved(serverLevel, pos);
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (random.m_188501_() > 0.15f) return;

        // Stop spreading within the configured distance of the world bottom
        int maxDepth = Config.ROOT_SPREAD_DEPTH.get();
        // With bottom B and ROOT_SPREAD_DEPTH 8, a root at B+7 stops here, while one at B+8 may
        // still spread, including into B+7 below it.
        if (pos.m_123342_() < level.m_141937_() + maxDepth) return;

        // Spread to a block below or beside
        BlockPos[] candidates = {
            pos.m_7495_(), pos.m_122012_(), pos.m_122019_(),
            pos.m_122029_(), pos.m_122024_(),
            pos.m_7495_().m_122012_(), pos.m_7495_().m_122019_(),
            pos.m_7495_().m_122029_(), pos.m_7495_().m_122024_()
        };

        // Array order is priority: the first convertible candidate wins and the return stops the
        // scan, so one call converts at most one block.
        for (BlockPos candidate : candidates) {
            if (level.m_46749_(candidate)) {
                BlockState target = level.m_8055_(candidate);
                if (isConvertible(target)) {
                    level.m_7731_(candidate, m_49966_(), 3);
                    return;
                }
            }
        }
    }

    /**
     * Matches fourteen vanilla block types. Roots are not among them, so a root never reconverts
     * another root, and rooted neighbours are skipped.
     */
    private boolean isConvertible(BlockState state) {
        return state.m_60713_(Blocks.f_50069_)
            || state.m_60713_(Blocks.f_152550_)
            || state.m_60713_(Blocks.f_50493_)
            || state.m_60713_(Blocks.f_50440_)
            || state.m_60713_(Blocks.f_50652_)
            || state.m_60713_(Blocks.f_50334_)
            || state.m_60713_(Blocks.f_50228_)
            || state.m_60713_(Blocks.f_50122_)
            || state.m_60713_(Blocks.f_152496_)
            || state.m_60713_(Blocks.f_152497_)
            || state.m_60713_(Blocks.f_49992_)
            || state.m_60713_(Blocks.f_49994_)
            || state.m_60713_(Blocks.f_50546_)
            || state.m_60713_(Blocks.f_220864_);
    }
}
