/*
 * Drives an infection core that ages on each server tick and removes its own block once a
 * configured lifetime passes. Until then, every 40 ticks it tries to turn random blocks within a
 * cube around it into flesh, root or tendril blocks. serverTick owns the counters, pulseInfect
 * picks targets, isConvertible filters them and getConversionResult picks the replacement. Both
 * counters are written to and read from the tag, so age and cooldown survive saving.
 */
package alku.phayriosis_cataclysm.block;

import alku.phayriosis_cataclysm.Config;
import alku.phayriosis_cataclysm.init.ModBlockEntities;
import alku.phayriosis_cataclysm.init.ModBlocks;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class InfectionCoreBlockEntity extends BlockEntity {

    private int ticksExisted = 0;
    /**
     * Starts at 0, so the first serverTick takes it to -1 and pulses at once.
     */
    private int infectCooldown = 0;
    private final Random random = new Random();

    public InfectionCoreBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.INFECTION_CORE_BE.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, InfectionCoreBlockEntity be) {
        be.ticksExisted++;
        be.infectCooldown--;

        // Self-destruct after duration (if configured > 0)
        int duration = Config.INFECTION_CORE_DURATION.get();
        // A duration of 0 or less disables expiry. With 1200, the core is removed on its 1200th
        // tick and returns before pulsing, so no pulse fires on that tick.
        if (duration > 0 && be.ticksExisted >= duration) {
            level.m_7471_(pos, false);
            return;
        }

        // Periodic pulse: infect nearby blocks
        if (be.infectCooldown <= 0) {
            be.infectCooldown = 40; // every 2 seconds
            be.pulseInfect(level, pos);
        }
    }

    private void pulseInfect(Level level, BlockPos center) {
        if (!(level instanceof ServerLevel serverLevel)) return;

        int radius = Config.INFECTION_CORE_INFECT_RADIUS.get();
        // Infect 3 random blocks per pulse in radius
        for (int i = 0; i < 3; i++) {
            // nextInt(2r+1) yields 0..2r, so subtracting r gives -r..r. With radius 4 that is
            // -4..4 on each axis, a 9x9x9 cube. A radius of 0 always targets the core's own
            // position.
            int dx = random.nextInt(radius * 2 + 1) - radius;
            int dy = random.nextInt(radius * 2 + 1) - radius;
            int dz = random.nextInt(radius * 2 + 1) - radius;
            BlockPos target = center.m_7918_(dx, dy, dz);
            if (serverLevel.m_46749_(target)) {
                BlockState current = serverLevel.m_8055_(target);
                // Targets can repeat or fail this filter, so a pulse may convert fewer than three
                // blocks.
                if (isConvertible(current)) {
                    BlockState converted = getConversionResult(random);
                    serverLevel.m_7731_(target, converted, 3);
                }
            }
        }
    }

    private boolean isConvertible(BlockState state) {
        if (state.m_60795_()) return false;
        // None of the three conversion results are listed, so a later pulse never picks a
        // converted block again.
        return state.m_60713_(Blocks.f_50493_)
            || state.m_60713_(Blocks.f_50440_)
            || state.m_60713_(Blocks.f_50069_)
            || state.m_60713_(Blocks.f_50652_)
            || state.m_60713_(Blocks.f_50705_)
            || state.m_60713_(Blocks.f_49999_)
            || state.m_60713_(Blocks.f_152550_)
            || state.m_60713_(Blocks.f_49992_)
            || state.m_60713_(Blocks.f_49994_)
            || state.m_60713_(Blocks.f_50546_)
            || state.m_60713_(Blocks.f_152544_)
            || state.m_60713_(Blocks.f_50195_);
    }

    private BlockState getConversionResult(Random random) {
        // nextInt(3) gives 0, 1 or 2 with equal odds, one third for each result.
        int choice = random.nextInt(3);
        return switch (choice) {
            case 0 -> ModBlocks.FLESH_MASS.get().m_49966_();
            case 1 -> ModBlocks.DEEP_ROOT.get().m_49966_();
            case 2 -> ModBlocks.TENDRIL_CLUSTER.get().m_49966_();
            default -> ModBlocks.FLESH_MASS.get().m_49966_();
        };
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("TicksExisted", ticksExisted);
        tag.m_128405_("InfectCooldown", infectCooldown);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Keys must match those written in m_183515_. Reading the cooldown back keeps a reloaded
        // core on its pulse schedule instead of restarting from 0.
        ticksExisted = tag.m_128451_("TicksExisted");
        infectCooldown = tag.m_128451_("InfectCooldown");
    }
}
