/*
 * Runs a spore tower that sprays randomly aimed spore projectiles at a configured interval and,
 * after its fifth burst, replaces its own block with an infection core. serverTick counts
 * tickCooldown down, calls fireSporeBurst, then calls transformIntoInfectionCore once burstsFired
 * reaches BURSTS_BEFORE_CORE. Both counters are saved and restored through the tag, so a reloaded
 * tower keeps its place in the countdown and its burst tally.
 */
package alku.phayriosis_cataclysm.block;

import alku.phayriosis_cataclysm.Config;
import alku.phayriosis_cataclysm.entity.SporeProjectileEntity;
import alku.phayriosis_cataclysm.init.ModBlockEntities;
import alku.phayriosis_cataclysm.init.ModBlocks;
import alku.phayriosis_cataclysm.init.ModEntities;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class SporeTowerBlockEntity extends BlockEntity {

    private int tickCooldown;
    private int burstsFired = 0;
    private static final int BURSTS_BEFORE_CORE = 5;
    private final Random random = new Random();

    public SporeTowerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SPORE_TOWER_BE.get(), pos, state);
        // A random start of 0..99 staggers towers placed together. Because serverTick fires at
        // zero or below, the first burst lands on tick max(1, start). A loaded tower's saved value
        // replaces it.
        this.tickCooldown = random.nextInt(100);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SporeTowerBlockEntity be) {
        be.tickCooldown--;

        if (be.tickCooldown > 0) return;

        // With interval 200 and a start of 50, bursts fire on ticks 50, 250, 450, 650 and 850, and
        // the fifth one triggers the transform.
        be.tickCooldown = Config.SPORE_TOWER_INTERVAL.get();
        be.fireSporeBurst(level, pos);
        be.burstsFired++;
        be.m_6596_();

        // The burst fires before this check, so the tower still launches its fifth spray before
        // turning into the core.
        if (be.burstsFired >= BURSTS_BEFORE_CORE) {
            be.transformIntoInfectionCore(level, pos);
        }
    }

    private void fireSporeBurst(Level level, BlockPos towerPos) {
        if (!(level instanceof ServerLevel serverLevel)) return;

        int count = 12 + random.nextInt(7); // 12-18 spores

        double originX = towerPos.m_123341_() + 0.5;
        double originY = towerPos.m_123342_() + 1.35;
        double originZ = towerPos.m_123343_() + 0.5;

        serverLevel.m_8767_(ParticleTypes.f_175833_, originX, originY, originZ, 60, 1.2, 0.35, 1.2, 0.08);

        for (int i = 0; i < count; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            // Horizontal speed 0.35–0.7 is split by a uniform angle, so the horizontal magnitude
            // equals speed: angle 0 and speed 0.5 give vx 0.5 and vz 0. Vertical speed is rolled
            // separately in the same range.
            double speed = 0.35 + random.nextDouble() * 0.35;
            double vx = Math.cos(angle) * speed;
            double vz = Math.sin(angle) * speed;
            double vy = 0.35 + random.nextDouble() * 0.35;

            SporeProjectileEntity projectile = new SporeProjectileEntity(
                ModEntities.SPORE_PROJECTILE.get(), level);
            projectile.m_6034_(originX, originY, originZ);
            projectile.shoot(vx, vy, vz);
            level.m_7967_(projectile);
        }

        level.m_5594_(null, towerPos, SoundEvents.f_12558_, SoundSource.HOSTILE, 1.0f, 0.8f);
    }

    private void transformIntoInfectionCore(Level level, BlockPos pos) {
        // A level that is not a ServerLevel returns here with burstsFired still at 5 or more, so
        // every later burst tick calls this again.
        if (!(level instanceof ServerLevel serverLevel)) return;

        serverLevel.m_8767_(ParticleTypes.f_123784_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.7,
            pos.m_123343_() + 0.5, 80, 1.0, 0.7, 1.0, 0.08);
        serverLevel.m_5594_(null, pos, SoundEvents.f_215740_, SoundSource.BLOCKS, 1.2f, 0.65f);

        // Flag 3 notifies neighbours and clients of the swap. Particles and sound go out first, at
        // the same position.
        level.m_7731_(pos, ModBlocks.INFECTION_CORE.get().m_49966_(), 3);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("TickCooldown", tickCooldown);
        tag.m_128405_("BurstsFired", burstsFired);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        tickCooldown = tag.m_128451_("TickCooldown");
        burstsFired = tag.m_128451_("BurstsFired");
    }
}
