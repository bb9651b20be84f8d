/*
 * Gives each joining mob accepted by PhayriosisCompat.isPhayriosisEntity a PackBehaviorGoal and
 * runs fusions. Every 20 ticks each level may pair one tracked mob with the closest same-tier mob
 * within Config.MERGE_RADIUS; then every tick both partners drop targets and path toward each
 * other until Config.MERGE_CHARGE_TIME has passed. finishMerge then calls m_146870_ on both
 * partners and spawns one randomly chosen mob of the next tier at their midpoint, with two
 * attribute base values scaled by Config multipliers. TRACKED_MOBS feeds pairing, MERGE_PAIRS
 * holds the active pairs, and a sweep every 6000 ticks drops entries that no longer resolve.
 */
package alku.phayriosis_cataclysm.event;

import alku.phayriosis_cataclysm.Config;
import alku.phayriosis_cataclysm.core.PhayriosisCompat;
import alku.phayriosis_cataclysm.core.PhayriosisTier;
import alku.phayriosis_cataclysm.entity.ai.PackBehaviorGoal;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "phayriosis_cataclysm", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MergeGoalAttacher {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Shared source for picking the result type among candidates.
     */
    private static final Random RANDOM = new Random();
    /**
     * A mob instance gets the goal only on its first join. A mob reloaded with its chunk or moved
     * to another dimension is a new instance, with a fresh goal selector, so it gets the goal again.
     */
    private static final Set<Mob> GOALS_ATTACHED = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Pairing candidates, filled on join and pruned by finishMerge and cleanup.
     */
    private static final Set<UUID> TRACKED_MOBS = new HashSet<>();
    /**
     * Keyed by pairKey; a mob sits in at most one pair, because isInPair is checked for both
     * partners before a pair is stored.
     */
    private static final Map<String, MergePair> MERGE_PAIRS = new HashMap<>();

    // Entity ids a fusion may produce for each result tier
    private static final Map<PhayriosisTier, List<String>> TIER_RESULTS =
            new EnumMap<>(PhayriosisTier.class);

    static {
        // BASIC, PERENNIAL and ULTRA have no list, so fusion into those tiers finds no candidates
        // and finishMerge leaves both mobs as they are.
        TIER_RESULTS.put(PhayriosisTier.DECAYED,
                List.of("phayriosisreborn:decayed_human"));

        TIER_RESULTS.put(PhayriosisTier.SEMI_PURE,
                List.of(
                        "phayriosisreborn:gory_mass",
                        "phayriosisreborn:gory_beast",
                        "phayriosisreborn:gory_titan",
                        "phayriosisreborn:victim"
                ));

        TIER_RESULTS.put(PhayriosisTier.PURE,
                List.of(
                        "phayriosisreborn:phayrector",
                        "phayriosisreborn:carrier",
                        "phayriosisreborn:infester",
                        "phayriosisreborn:patroller",
                        "phayriosisreborn:primal_spitter",
                        "phayriosisreborn:primal_hatchery",
                        "phayriosisreborn:primal_hunter",
                        "phayriosisreborn:primal_injector",
                        "phayriosisreborn:primal_tank",
                        "phayriosisreborn:primal_assaulter",
                        "phayriosisreborn:immaculate_strangulator",
                        "phayriosisreborn:immaculate_stalker",
                        "phayriosisreborn:immaculate_bomber",
                        "phayriosisreborn:immaculate_blightlord",
                        "phayriosisreborn:immaculate_multiplier",
                        "phayriosisreborn:immaculate_whisperer",
                        "phayriosisreborn:immaculate_kingdom",
                        "phayriosisreborn:immaculate_resistor"
                ));

    }

    /**
     * startedTick is the counter value at pairing; the charge time is measured from it.
     */
    private record MergePair(
            UUID first,
            UUID second,
            ResourceKey<Level> dimension,
            PhayriosisTier tier,
            int startedTick
    ) {
        String key() {
            return pairKey(dimension, first, second);
        }
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;

        if (!(event.getEntity() instanceof Mob mob)) return;
        if (!PhayriosisCompat.isPhayriosisEntity(mob)) return;

        UUID uuid = mob.m_20148_();

        TRACKED_MOBS.add(uuid);

        if (!GOALS_ATTACHED.contains(mob)) {
            mob.f_21345_.m_25352_(6, new PackBehaviorGoal(mob));
            GOALS_ATTACHED.add(mob);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        int tick = event.getServer().m_129921_();

        for (ServerLevel level : event.getServer().m_129785_()) {
            // New pairs form only on multiples of 20, while existing pairs advance every tick.
            if (tick % 20 == 0) {
                startMergePairs(level, tick);
            }

            tickMergePairs(level, tick);
        }

        if (tick % 6000 == 0) {
            cleanup(event.getServer().m_129785_());
        }
    }

    private static void startMergePairs(ServerLevel level, int tick) {
        // UUIDs not loaded in this level fail the instanceof check and are skipped.
        for (UUID uuid : new HashSet<>(TRACKED_MOBS)) {
            if (isInPair(uuid)) continue;

            if (!(level.m_8791_(uuid) instanceof Mob mob)) continue;

            PhayriosisTier tier = PhayriosisCompat.getParasiteTier(mob);
            if (tier == null) continue;
            // A tier whose next tier does not rank higher, including a null next tier ranked -1,
            // is never paired.
            if (!hasStrongerResult(tier)) continue;

            Mob partner = findPartner(level, mob, tier);
            if (partner == null) continue;

            MergePair pair = new MergePair(
                    mob.m_20148_(),
                    partner.m_20148_(),
                    level.m_46472_(),
                    tier,
                    tick
            );

            MERGE_PAIRS.put(pair.key(), pair);

            LOGGER.info(
                    "[Fusion] Started {} fusion: {} + {}",
                    tier,
                    ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_()),
                    ForgeRegistries.ENTITY_TYPES.getKey(partner.m_6095_())
            );

            // At most one new pair per level per call
            return;
        }
    }

    private static Mob findPartner(ServerLevel level, Mob mob, PhayriosisTier tier) {
        // Candidates are searched in the mob's bounding box grown by MERGE_RADIUS; they must be
        // unpaired, pass m_6084_, fail m_213877_ and share the exact tier.
        List<Mob> nearby = level.m_6443_(
                Mob.class,
                mob.m_20191_().m_82400_(Config.MERGE_RADIUS.get()),
                other -> other != mob
                        && !isInPair(other.m_20148_())
                        && other.m_6084_()
                        && !other.m_213877_()
                        && tier == PhayriosisCompat.getParasiteTier(other)
        );

        Mob closest = null;
        double closestDistance = Double.MAX_VALUE;

        // Linear scan for the smallest m_20280_ value; on a tie the first candidate found is kept,
        // e.g. values 4.0 and 2.25 pick the second.
        for (Mob candidate : nearby) {
            double distance = mob.m_20280_(candidate);

            if (distance < closestDistance) {
                closest = candidate;
                closestDistance = distance;
            }
        }

        return closest;
    }

    private static void tickMergePairs(ServerLevel level, int tick) {
        // Iterates over a copy because pairs are removed from MERGE_PAIRS inside the loop.
        for (MergePair pair : new ArrayList<>(MERGE_PAIRS.values())) {
            if (!pair.dimension().equals(level.m_46472_())) continue;

            Entity firstEntity = level.m_8791_(pair.first());
            Entity secondEntity = level.m_8791_(pair.second());

            // A partner that isn't found in this level ends the pair without touching either mob.
            if (!(firstEntity instanceof Mob first) || !(secondEntity instanceof Mob second)) {
                MERGE_PAIRS.remove(pair.key());
                continue;
            }

            if (!first.m_6084_() || !second.m_6084_()
                    || first.m_213877_() || second.m_213877_()) {
                MERGE_PAIRS.remove(pair.key());
                continue;
            }

            // Partners drop their targets and walk toward each other until charged
            first.m_6710_(null);
            second.m_6710_(null);

            first.m_21563_().m_148051_(second);
            second.m_21563_().m_148051_(first);

            float distance = first.m_20270_(second);

            // Beyond 1.6 both path toward each other at 0.55; within it both stop. The charge time
            // runs regardless of distance, so a pair can finish while still apart.
            if (distance > 1.6F) {
                first.m_21573_().m_5624_(second, 0.55D);
                second.m_21573_().m_5624_(first, 0.55D);
            } else {
                first.m_21573_().m_26573_();
                second.m_21573_().m_26573_();
            }

            // Example: a pair started at 200 with a charge time of 100 finishes on the first tick
            // at or after 300.
            if (tick - pair.startedTick() >= Config.MERGE_CHARGE_TIME.get()) {
                finishMerge(level, pair, first, second);
                // Removed even when finishMerge returned early, so a refused fusion is not retried
                // for this pair; both mobs stay tracked and can pair again.
                MERGE_PAIRS.remove(pair.key());
            }
        }
    }

    private static void finishMerge(ServerLevel level, MergePair pair, Mob first, Mob second) {
        PhayriosisTier resultTier = PhayriosisCompat.getNextTier(pair.tier());
        if (resultTier == null) return;

        if (!isStrongerTier(pair.tier(), resultTier)) {
            LOGGER.warn(
                    "[Fusion] Refused non-upgrade fusion from {} to {}",
                    pair.tier(),
                    resultTier
            );
            return;
        }

        // Each listed type is checked again so that its own tier ranks above the source tier.
        List<EntityType<?>> candidates = resolveTierTypes(resultTier, pair.tier());
        if (candidates.isEmpty()) {
            LOGGER.warn("[Fusion] No candidates for result tier {}", resultTier);
            return;
        }

        // The midpoint is taken before either partner is changed.
        double x = (first.m_20185_() + second.m_20185_()) / 2.0D;
        double y = (first.m_20186_() + second.m_20186_()) / 2.0D;
        double z = (first.m_20189_() + second.m_20189_()) / 2.0D;

        // Untracked before the type is created, so if creation gives null, both partners stay in
        // the level but are no longer paired until they join again.
        TRACKED_MOBS.remove(first.m_20148_());
        TRACKED_MOBS.remove(second.m_20148_());

        EntityType<?> type = candidates.get(RANDOM.nextInt(candidates.size()));
        Mob result = (Mob) type.m_20615_(level);

        if (result == null) return;

        first.m_146870_();
        second.m_146870_();

        result.m_6034_(x, y, z);

        AttributeInstance hpAttr = result.m_21051_(Attributes.f_22276_);
        if (hpAttr != null) {
            // Scaled from the current base value, e.g. base 40 with multiplier 1.5 becomes 60.
            hpAttr.m_22100_(hpAttr.m_22115_() * Config.MERGED_ENTITY_HP_MULTIPLIER.get());
        }

        AttributeInstance dmgAttr = result.m_21051_(Attributes.f_22281_);
        if (dmgAttr != null) {
            dmgAttr.m_22100_(dmgAttr.m_22115_() * Config.MERGED_ENTITY_DAMAGE_MULTIPLIER.get());
        }

        // Set after the base-value changes, so the health reads the scaled values.
        result.m_21153_(result.m_21233_());

        result.m_6518_(
                level,
                level.m_6436_(result.m_20183_()),
                MobSpawnType.MOB_SUMMONED,
                null,
                null
        );

        level.m_7967_(result);

        // The source tier is logged twice because both partners share it.
        LOGGER.info(
                "[Fusion] {} + {} -> {}",
                pair.tier(),
                pair.tier(),
                ForgeRegistries.ENTITY_TYPES.getKey(type)
        );
    }

    private static List<EntityType<?>> resolveTierTypes(PhayriosisTier tier, PhayriosisTier sourceTier) {
        List<String> ids = TIER_RESULTS.getOrDefault(tier, List.of());
        List<EntityType<?>> result = new ArrayList<>();

        for (String id : ids) {
            // Ids that don't parse or aren't registered are skipped, which only shrinks the
            // candidate list.
            ResourceLocation location = ResourceLocation.m_135820_(id);
            if (location == null) continue;

            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(location);
            if (type == null) continue;

            PhayriosisTier candidateTier = PhayriosisCompat.getParasiteTier(type);
            if (candidateTier == null) continue;
            // A type whose own tier is null or doesn't outrank the source is left out.
            if (!isStrongerTier(sourceTier, candidateTier)) continue;

            result.add(type);
        }

        return result;
    }

    private static boolean hasStrongerResult(PhayriosisTier tier) {
        // A null next tier ranks -1, so this returns false.
        return isStrongerTier(tier, PhayriosisCompat.getNextTier(tier));
    }

    private static boolean isStrongerTier(PhayriosisTier source, PhayriosisTier result) {
        return tierRank(result) > tierRank(source);
    }

    private static int tierRank(PhayriosisTier tier) {
        // A null tier gets -1, so a null result never outranks any tier.
        if (tier == null) return -1;

        return switch (tier) {
            case BASIC -> 0;
            case DECAYED -> 1;
            case SEMI_PURE -> 2;
            case PURE -> 3;
            case PERENNIAL -> 4;
            case ULTRA -> 5;
        };
    }

    private static boolean isInPair(UUID uuid) {
        // Linear scan of all pairs; findPartner calls it for each nearby mob.
        for (MergePair pair : MERGE_PAIRS.values()) {
            if (pair.first().equals(uuid) || pair.second().equals(uuid)) {
                return true;
            }
        }

        return false;
    }

    private static String pairKey(ResourceKey<Level> dimension, UUID first, UUID second) {
        // Order the UUIDs so both partners map to the same key
        String ids = first.compareTo(second) <= 0
                ? first + ":" + second
                : second + ":" + first;

        // The dimension prefix keeps the same two UUIDs distinct across dimensions.
        return dimension.m_135782_() + ":" + ids;
    }

    private static void cleanup(Iterable<ServerLevel> levels) {
        // Mobs unloaded at sweep time are dropped and come back on their next join.
        TRACKED_MOBS.removeIf(uuid -> !existsInAnyLevel(levels, uuid));
        GOALS_ATTACHED.removeIf(mob -> !existsInAnyLevel(levels, mob.m_20148_()));

        // A pair survives only if its dimension's level exists and both UUIDs resolve there.
        MERGE_PAIRS.entrySet().removeIf(entry -> {
            MergePair pair = entry.getValue();
            ServerLevel level = findLevel(levels, pair.dimension());

            return level == null
                    || level.m_8791_(pair.first()) == null
                    || level.m_8791_(pair.second()) == null;
        });
    }

    private static boolean existsInAnyLevel(Iterable<ServerLevel> levels, UUID uuid) {
        for (ServerLevel level : levels) {
            if (level.m_8791_(uuid) != null) {
                return true;
            }
        }

        return false;
    }

    private static ServerLevel findLevel(Iterable<ServerLevel> levels, ResourceKey<Level> dimension) {
        for (ServerLevel level : levels) {
            if (level.m_46472_().equals(dimension)) {
                return level;
            }
        }

        return null;
    }
}
