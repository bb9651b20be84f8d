/*
 * Adds extra mobs next to a naturally spawned Phayriosis entity while its spawn is being finalized
 * on the server. For each of the configured bonus count, onFinalizeSpawn creates one mob of the
 * same type, asks findNearbySpawnPos for a spot near the original, then tags, finalizes and adds
 * it. findNearbySpawnPos vets candidates with isViableSpawnSpace.
 */
package alku.phayriosis_cataclysm.event;

import alku.phayriosis_cataclysm.Config;
import alku.phayriosis_cataclysm.core.PhayriosisCompat;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "phayriosis_cataclysm", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PhayriosisSpawnBoostHandler {
    private static final String BONUS_SPAWN_TAG = "PhayriosisCataclysmBonusSpawn";

    @SubscribeEvent
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (event.getSpawnType() != MobSpawnType.NATURAL) {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        Mob original = event.getEntity();
        if (!PhayriosisCompat.isPhayriosisEntity(original)) {
            return;
        }

        // Bonus mobs are finalized as NATURAL too (see m_6518_ below), so this check stops a
        // tagged bonus mob that reaches this handler from starting another round.
        if (original.getPersistentData().m_128471_(BONUS_SPAWN_TAG)) {
            return;
        }

        // Zero or below turns the feature off. A value of 3 gives up to three extras, fewer when a
        // created entity is not a Mob or no spot is found.
        int bonus = Config.PHAYRIOSIS_NATURAL_SPAWN_BONUS.get();
        if (bonus <= 0) {
            return;
        }

        EntityType<?> type = original.m_6095_();
        RandomSource random = level.m_213780_();
        for (int i = 0; i < bonus; i++) {
            Entity entity = type.m_20615_(level);
            if (!(entity instanceof Mob extra)) {
                continue;
            }

            BlockPos spawnPos = findNearbySpawnPos(level, original.m_20183_(), random);
            if (spawnPos == null) {
                // This mob never reaches level.m_7967_, so it is passed to m_146870_ instead of
                // being left behind.
                extra.m_146870_();
                continue;
            }

            extra.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D, random.m_188501_() * 360.0F, 0.0F);
            extra.getPersistentData().m_128379_(BONUS_SPAWN_TAG, true);
            extra.m_6518_(level, level.m_6436_(spawnPos), MobSpawnType.NATURAL, null, null);
            level.m_7967_(extra);
        }
    }

    private static BlockPos findNearbySpawnPos(ServerLevel level, BlockPos origin, RandomSource random) {
        int radius = Config.PHAYRIOSIS_NATURAL_SPAWN_RADIUS.get();

        for (int attempts = 0; attempts < 12; attempts++) {
            // radius * 2 + 1 is the bound and radius is subtracted, which centres the offset on
            // the origin: radius 4 gives bound 9 and shift -4. The y offset works the same way
            // with bound 7 and shift 3.
            int x = origin.m_123341_() + random.m_188503_(radius * 2 + 1) - radius;
            int z = origin.m_123343_() + random.m_188503_(radius * 2 + 1) - radius;
            int y = origin.m_123342_() + random.m_188503_(7) - 3;

            BlockPos pos = new BlockPos(x, y, z);
            if (!level.m_46749_(pos)) {
                continue;
            }

            if (isViableSpawnSpace(level, pos)) {
                return pos;
            }

            // As a fallback, the heightmap top at the same x and z is used, but only within 6
            // blocks of the origin's height. For example, origin y 64 and surface y 72 differ by 8
            // and are rejected.
            BlockPos surface = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, origin.m_123342_(), z));
            if (Math.abs(surface.m_123342_() - origin.m_123342_()) <= 6 && isViableSpawnSpace(level, surface)) {
                return surface;
            }
        }

        return null;
    }

    /**
     * All four must hold: the block below, pos, the block above, and the fluid at pos.
     */
    private static boolean isViableSpawnSpace(LevelReader level, BlockPos pos) {
        return level.m_8055_(pos.m_7495_()).m_60643_(level, pos.m_7495_(), EntityType.f_20501_) &&
                level.m_8055_(pos).m_60812_(level, pos).m_83281_() &&
                level.m_8055_(pos.m_7494_()).m_60812_(level, pos.m_7494_()).m_83281_() &&
                !level.m_6425_(pos).m_76170_();
    }
}
