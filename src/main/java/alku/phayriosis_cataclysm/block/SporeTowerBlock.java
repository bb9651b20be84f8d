package alku.phayriosis_cataclysm.block;

import alku.phayriosis_cataclysm.init.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Spore tower — holds a SporeTowerBlockEntity, which fires the spore bursts and later turns the
 * tower into an infection core.
 */
public class SporeTowerBlock extends BaseEntityBlock {

    public SporeTowerBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SporeTowerBlockEntity(pos, state);
    }

    /**
     * Ticks on the server only; the client gets no ticker.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.m_5776_() ? null
                : m_152132_(type, ModBlockEntities.SPORE_TOWER_BE.get(), SporeTowerBlockEntity::serverTick);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock answers INVISIBLE; this block is drawn as its model.
        return RenderShape.MODEL;
    }
}
