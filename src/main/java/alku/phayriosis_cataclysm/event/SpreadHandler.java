/*
 * Every 100 ticks of one level, at stage 2 or higher, samples five chunks near chunk 0, 0 and
 * reads one random block in each loaded one. If that block is an infection block, it rolls once to
 * convert a random neighbour and once to convert a nearby Blocks.f_49990_ block. Root counts kept
 * by the public onRootPlaced and onRootRemoved can make neighbour conversion back off.
 */
package alku.phayriosis_cataclysm.event;

import alku.phayriosis_cataclysm.Config;
import alku.phayriosis_cataclysm.core.InfectionStageManager;
import alku.phayriosis_cataclysm.core.PhayriosisCompat;
import alku.phayriosis_cataclysm.init.ModBlocks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 缓慢污染传播系统。负责定期扫描主世界区块，并在当前阶段满足一定条件时执行污染扩散。
 * 每100 tick执行一次扫描，随机抽样若干已加载区块，每个区块进行一次随机污染尝试。
 * 传播成功率受当前阶段、区块内Deep_Root密度（由 onRootPlaced/onRootRemoved 维护）影响，
 * 并有最小阶段要求。
 */
@Mod.EventBusSubscriber(modid = "phayriosis_cataclysm", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SpreadHandler {

    /**
     * Maps each chunk key to its root count. An entry exists only while its count is at least 1,
     * because onRootRemoved drops it rather than storing 0.
     */
    private static final Map<Long, Integer> rootCountsPerChunk = new HashMap<>();
    private static int scanTimer = 0;
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        if (!level.m_46472_().equals(Level.f_46428_)) return;

        scanTimer++;
        if (scanTimer < 100) return; // 每100 tick执行一次
        scanTimer = 0;

        int stage = InfectionStageManager.getCurrentStage();
        // The timer has already been reset, so below stage 2 the next check is again 100 ticks
        // away.
        if (stage < 2) return;

        // 在原点附近随机抽样区块，仅处理已加载的区块
        for (int i = 0; i < 5; i++) { // 每次扫描抽样 5 个区块
            // A bound of 256 shifted by 128 centres the window on chunk 0, 0, about 4096 blocks
            // per axis. Samples failing m_7232_ still count toward the five.
            int chunkX = RANDOM.m_188503_(256) - 128;
            int chunkZ = RANDOM.m_188503_(256) - 128;
            ChunkPos chunk = new ChunkPos(chunkX, chunkZ);
            if (level.m_7232_(chunk.f_45578_, chunk.f_45579_)) {
                processChunkSpread(level, chunk, stage);
            }
        }
    }

    private static void processChunkSpread(ServerLevel level, ChunkPos chunk, int stage) {
        // 在区块内随机选取一个位置，若为污染方块则进行传播尝试
        int x = chunk.m_45604_() + RANDOM.m_188503_(16);
        int z = chunk.m_45605_() + RANDOM.m_188503_(16);
        // The height is the top minus a draw bounded by the level's height span; a top of 320 and
        // a bottom of -64 would give bound 384. A draw that hits anything but an infection block
        // does nothing.
        int y = level.m_151558_() - RANDOM.m_188503_(level.m_151558_() - level.m_141937_());

        BlockPos pos = new BlockPos(x, y, z);
        BlockState state = level.m_8055_(pos);
        if (PhayriosisCompat.isInfectionBlock(state.m_60734_())) {
            trySpreadFromBlock(level, pos, stage);
            // This roll is independent of the spread roll, so one source block can do both,
            // either, or neither in a single scan.
            tryContaminateWater(level, pos, stage);
        }
    }

    private static void trySpreadFromBlock(ServerLevel level, BlockPos pos, int stage) {
        // Stage 2 gives 0.2, stage 5 gives 0.5, and from stage 10 the threshold reaches 1.0.
        float spreadChance = 0.1f * stage; // 基础概率随阶段上升
        if (RANDOM.m_188501_() > spreadChance) return;

        // 检查区块内根系数量，影响传播限制
        long chunkKey = ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        int rootCount = rootCountsPerChunk.getOrDefault(chunkKey, 0);
        // This is true once the recorded count reaches the configured value. It is only consulted
        // after a spreadable neighbour is found.
        boolean boosted = rootCount >= Config.ROOTS_PER_CHUNK_FOR_BOOST.get();

        // 随机选取一个相邻方向
        Direction dir = Direction.m_235672_(RANDOM);
        BlockPos neighbor = pos.m_121945_(dir);
        if (!level.m_46749_(neighbor)) return;

        BlockState neighborState = level.m_8055_(neighbor);
        if (isSpreadable(neighborState)) {
            // 根系密集区域有一半几率放弃传播
            if (boosted && RANDOM.m_188501_() > 0.5f) {
                return;
            }
            BlockState replacement = getSpreadBlock(level, neighbor);
            if (replacement != null) {
                level.m_7731_(neighbor, replacement, 3);
            }
        }
    }

    private static void tryContaminateWater(ServerLevel level, BlockPos pos, int stage) {
        // Half the spread chance per stage: 0.1 at stage 2, 0.25 at stage 5.
        float chance = 0.05f * stage;
        if (RANDOM.m_188501_() > chance) return;

        int radius = Config.WATER_CONTAMINATE_RADIUS.get();
        // Scans the cube upward from (-radius, -radius, -radius), skipping points outside the
        // sphere. With radius 2, (2, 1, 0) has squared length 5 > 4 and is skipped. The first
        // match in this order is the one converted.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (dx*dx + dy*dy + dz*dz > radius*radius) continue;
                    BlockPos check = pos.m_7918_(dx, dy, dz);
                    if (!level.m_46749_(check)) continue;
                    BlockState state = level.m_8055_(check);
                    if (state.m_60713_(Blocks.f_49990_)) {
                        level.m_7731_(check, ModBlocks.CONTAMINATED_WATER.get().m_49966_(), 3);
                        return; // 每次只污染范围内的一格水
                    }
                }
            }
        }
    }

    private static boolean isSpreadable(BlockState state) {
        // m_60795_ rejects first; otherwise the state must match one of twelve Blocks entries.
        if (state.m_60795_()) return false;
        // 可污染的目标方块
        return state.m_60713_(Blocks.f_50493_)
                || state.m_60713_(Blocks.f_50440_)
                || state.m_60713_(Blocks.f_50069_)
                || state.m_60713_(Blocks.f_50652_)
                || state.m_60713_(Blocks.f_50705_)
                || state.m_60713_(Blocks.f_49999_)
                || state.m_60713_(Blocks.f_152550_)
                || state.m_60713_(Blocks.f_49992_)
                || state.m_60713_(Blocks.f_49994_)
                || state.m_60713_(Blocks.f_152544_)
                || state.m_60713_(Blocks.f_50195_)
                || state.m_60713_(Blocks.f_50599_);
    }

    private static BlockState getSpreadBlock(ServerLevel level, BlockPos pos) {
        // 低于海平面5格以下：深层根系
        if (pos.m_123342_() < level.m_5736_() - 5) {
            return ModBlocks.DEEP_ROOT.get().m_49966_();
        }
        return ModBlocks.FLESH_MASS.get().m_49966_();
    }

    // 供根系方块放置时调用，更新区块根系计数
    public static void onRootPlaced(ServerLevel level, BlockPos pos) {
        long chunkKey = ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        rootCountsPerChunk.merge(chunkKey, 1, Integer::sum);
    }

    // 供根系方块破坏时调用
    public static void onRootRemoved(ServerLevel level, BlockPos pos) {
        long chunkKey = ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        // Removing in a chunk with no entry changes nothing, and a count of 1 drops the entry, so
        // stored counts stay at 1 or above.
        rootCountsPerChunk.computeIfPresent(chunkKey, (k, v) -> v > 1 ? v - 1 : null);
    }
}
