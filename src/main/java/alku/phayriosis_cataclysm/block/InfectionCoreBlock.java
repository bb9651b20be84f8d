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
 * Infection core — holds an InfectionCoreBlockEntity, which does the converting and the
 * self-removal.
 */
public class InfectionCoreBlock extends BaseEntityBlock {

    public InfectionCoreBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new InfectionCoreBlockEntity(pos, state);
    }

    /**
     * Ticks on the server only; the client gets no ticker.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.m_5776_() ? null
                : m_152132_(type, ModBlockEntities.INFECTION_CORE_BE.get(), InfectionCoreBlockEntity::serverTick);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock answers INVISIBLE; this block is drawn as its model.
        return RenderShape.MODEL;
    }
}
