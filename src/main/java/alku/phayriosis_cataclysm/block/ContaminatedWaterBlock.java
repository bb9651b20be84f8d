/*
 * Makes a block that may give living entities touching it nausea and poison, and that turns
 * adjacent vanilla water into itself. m_5939_ returns the empty shape its comment describes, while
 * m_5940_ spans 0,0,0 to 16,14,16, so the two shapes differ. Spreading lives in m_213898_, and
 * m_213897_ forwards to it, so both entry points share one chance roll.
 */
package alku.phayriosis_cataclysm.block;

import alku.phayriosis_cataclysm.Config;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ContaminatedWaterBlock extends Block {

    public ContaminatedWaterBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return Shapes.m_83040_(); // empty — entities pass through
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return m_49796_(0, 0, 0, 16, 14, 16);
    }

    @Override
    public boolean m_6724_(BlockState state) {
        return true;
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (level.m_5776_()) return;
        if (entity instanceof LivingEntity living) {
            // Effects land only when the random float is below 0.3. Durations are in ticks, so 100
            // and 60 are five and three seconds at twenty ticks per second, both at amplifier 0.
            if (level.m_213780_().m_188501_() < 0.3f) {
                living.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0)); // nausea
                living.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 60, 0));  // poison
            }
        }
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Config.WATER_SPREAD_SPEED acts as a per-call probability: with 0.25, a roll of 0.4 exits
        // here and a roll of 0.2 goes on to scan neighbours.
        if (random.m_188501_() > Config.WATER_SPREAD_SPEED.get()) return;
        // Spread to adjacent regular water blocks
        for (Direction dir : Direction.values()) {
            BlockPos neighbor = pos.m_121945_(dir);
            if (level.m_46749_(neighbor)) {
                BlockState neighborState = level.m_8055_(neighbor);
                if (neighborState.m_60713_(Blocks.f_49990_)) { // water
                    // Flag 3 notifies neighbours and sends the change to clients. The return means
                    // at most one water block converts per call, the first found in
                    // Direction.values() order.
                    level.m_7731_(neighbor, m_49966_(), 3);
                    return;
                }
            }
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        m_213898_(state, level, pos, random);
    }
}
