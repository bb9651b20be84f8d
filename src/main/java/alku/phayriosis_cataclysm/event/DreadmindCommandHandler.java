/*
 * Server-side command behaviour for mobs of the entity type phayriosisreborn:dreadmind. Dreadminds
 * are registered per dimension by UUID when they join a level. On configured server-tick intervals
 * each one then summons configured parasite mobs at the nearest known attacker, grants nearby
 * infection mobs the OBEDIENCE effect, and teleports idle infection mobs to that attacker. Hurt
 * events record the latest non-infection attacker of each infection entity and reduce damage taken
 * by obedient entities. Living ticks apply obedience attribute boosts and a health drain. The
 * static maps are shared by all levels and pruned every 1200 ticks.
 */
package alku.phayriosis_cataclysm.event;

import alku.phayriosis_cataclysm.Config;
import alku.phayriosis_cataclysm.core.PhayriosisCompat;
import alku.phayriosis_cataclysm.init.ModEffects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "phayriosis_cataclysm", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DreadmindCommandHandler {

    /**
     * isDreadmind looks this id up in the entity-type registry on every call, rather than caching
     * the type.
     */
    private static final ResourceLocation DREADMIND_ID = ResourceLocation.m_135820_("phayriosisreborn:dreadmind");
    /**
     * These fixed UUIDs let applyObedienceAttributes detect modifiers it already added, so
     * repeated calls add each modifier at most once.
     */
    private static final UUID OBEDIENCE_DAMAGE_ID = UUID.fromString("cf23ce32-9adf-4fbb-87aa-cd62b167d111");
    private static final UUID OBEDIENCE_SPEED_ID = UUID.fromString("1dc26647-5269-4aa7-a01b-53c97303523e");

    /**
     * Keyed by dimension id. Entries hold UUIDs, which findDreadminds resolves again on each
     * lookup, skipping entities that are missing, dead or of another type.
     */
    private static final Map<ResourceLocation, Set<UUID>> TRACKED_DREADMINDS = new HashMap<>();
    /**
     * Keyed by victim UUID, with one memory per victim; a later hit from any non-infection
     * attacker replaces the earlier entry.
     */
    private static final Map<UUID, AttackerMemory> RECENT_ATTACKERS = new HashMap<>();
    /**
     * Holds UUIDs only while the obedience drain's own damage call runs, so onLivingHurt does not
     * reduce that damage.
     */
    private static final Set<UUID> OBEDIENCE_SELF_DAMAGE = new HashSet<>();
    /**
     * Maps each troop UUID to the tick it was last dispatched, enforcing at least 100 ticks
     * between dispatches.
     */
    private static final Map<UUID, Integer> LAST_DISPATCH_TICK = new HashMap<>();

    private record AttackerMemory(UUID attacker, ResourceLocation dimension, int lastSeenTick) {}

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (!isDreadmind(mob)) return;
        // The set ignores a UUID that is already present, so a dreadmind joining again adds no
        // second entry.
        TRACKED_DREADMINDS.computeIfAbsent(mob.m_9236_().m_46472_().m_135782_(), key -> new HashSet<>()).add(mob.m_20148_());
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        Entity source = event.getSource().m_7639_();

        if (PhayriosisCompat.isPhayriosisEntity(target) && source instanceof LivingEntity attacker) {
            if (!PhayriosisCompat.isInfectionMob(attacker) && target.m_9236_() instanceof ServerLevel level) {
                // The tick stamp comes from the same m_129921_ counter that onServerTick uses, so
                // the 1200-tick expiry compares like values.
                RECENT_ATTACKERS.put(
                        target.m_20148_(),
                        new AttackerMemory(attacker.m_20148_(), target.m_9236_().m_46472_().m_135782_(), level.m_7654_().m_129921_())
                );
            }
        }

        if (target.m_21023_(ModEffects.OBEDIENCE.get()) && !OBEDIENCE_SELF_DAMAGE.contains(target.m_20148_())) {
            // Obedient entities take 40% of the damage, so a 10-point hit becomes 4. The drain's
            // own damage is exempt.
            event.setAmount(event.getAmount() * 0.40F);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Acting only in the END phase keeps each command at one run per tick.
        if (event.phase != TickEvent.Phase.END) return;
        int tick = event.getServer().m_129921_();

        for (ServerLevel level : event.getServer().m_129785_()) {
            // An interval of 600, for example, fires at ticks 600, 1200 and so on, once per level
            // on each of those ticks.
            if (tick % Config.DREADMIND_SUMMON_INTERVAL.get() == 0) {
                commandDreadmindSummons(level);
            }
            if (tick % Config.DREADMIND_EMPOWER_INTERVAL.get() == 0) {
                commandDreadmindEmpowerment(level);
            }
            if (tick % 20 == 0) {
                commandIdleTroops(level, tick);
            }
        }

        if (tick % 1200 == 0) {
            // Drops memories and dispatch stamps older than 1200 ticks. An attacker recorded at
            // tick 1000 survives the sweep at 1200 and is removed at 2400, since 1400 exceeds
            // 1200.
            RECENT_ATTACKERS.entrySet().removeIf(entry -> tick - entry.getValue().lastSeenTick() > 1200);
            LAST_DISPATCH_TICK.entrySet().removeIf(entry -> tick - entry.getValue() > 1200);
            cleanupDreadminds(event.getServer().m_129785_());
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity living = event.getEntity();
        if (living.m_9236_().m_5776_()) return;
        if (!living.m_21023_(ModEffects.OBEDIENCE.get())) return;

        // Runs every tick, but the UUID check inside keeps the boosts from stacking.
        applyObedienceAttributes(living);

        if (living.f_19797_ % 20 == 0 && PhayriosisCompat.isPhayriosisEntity(living)) {
            // Drains 0.5% of the m_21233_ value every 20 ticks; with a value of 200 that is 1.0
            // per drain. When current health is not above that amount, the drain is dealt as
            // damage instead of being subtracted.
            float dropAmount = living.m_21233_() * 0.005F;
            if (living.m_21223_() > dropAmount) {
                living.m_21153_(living.m_21223_() - dropAmount);
            } else {
                OBEDIENCE_SELF_DAMAGE.add(living.m_20148_());
                try {
                    living.m_6469_(living.m_269291_().m_269425_(), dropAmount);
                } finally {
                    OBEDIENCE_SELF_DAMAGE.remove(living.m_20148_());
                }
            }
        }
    }

    private static void commandDreadmindSummons(ServerLevel level) {
        for (Mob dreadmind : findDreadminds(level)) {
            LivingEntity target = findNearbyPhaAttacker(level, dreadmind);
            if (target == null) continue;

            // A null from createRandomPureMob skips that slot, so fewer than
            // DREADMIND_SUMMON_COUNT mobs can appear. Each summoned mob is placed, initialised and
            // given the target before it is added to the level.
            for (int i = 0; i < Config.DREADMIND_SUMMON_COUNT.get(); i++) {
                Mob summoned = createRandomPureMob(level);
                if (summoned == null) continue;
                BlockPos pos = findPositionNear(level, target.m_20183_(), level.m_213780_());
                summoned.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, level.m_213780_().m_188501_() * 360.0F, 0.0F);
                summoned.m_6518_(level, level.m_6436_(pos), MobSpawnType.MOB_SUMMONED, null, null);
                summoned.m_6710_(target);
                level.m_7967_(summoned);
            }
        }
    }

    private static void commandDreadmindEmpowerment(ServerLevel level) {
        for (Mob dreadmind : findDreadminds(level)) {
            List<Mob> troops = level.m_6443_(
                    Mob.class,
                    dreadmind.m_20191_().m_82400_(Config.DREADMIND_COMMAND_RADIUS.get()),
                    mob -> mob.m_6084_() && mob != dreadmind && PhayriosisCompat.isPhayriosisEntity(mob) && !mob.m_21023_(ModEffects.OBEDIENCE.get())
            );
            // Shuffling before taking the first entries picks a random subset. Mobs that already
            // have OBEDIENCE are filtered out, so each run only adds new troops.
            Collections.shuffle(troops);

            int count = Math.min(Config.DREADMIND_EMPOWER_COUNT.get(), troops.size());
            for (int i = 0; i < count; i++) {
                Mob troop = troops.get(i);
                // A duration of Integer.MAX_VALUE keeps the effect on for practical purposes.
                troop.m_7292_(new MobEffectInstance(ModEffects.OBEDIENCE.get(), Integer.MAX_VALUE, 0, false, true, true));
                applyObedienceAttributes(troop);
            }
        }
    }

    private static void commandIdleTroops(ServerLevel level, int tick) {
        for (Mob dreadmind : findDreadminds(level)) {
            LivingEntity target = findNearbyPhaAttacker(level, dreadmind);
            if (target == null) continue;

            List<Mob> troops = level.m_6443_(
                    Mob.class,
                    dreadmind.m_20191_().m_82400_(Config.DREADMIND_COMMAND_RADIUS.get()),
                    mob -> mob.m_6084_() && mob != dreadmind && PhayriosisCompat.isPhayriosisEntity(mob)
                            && tick - GreedHandler.getIdleSinceTick(mob.m_20148_()) >= 200
                            && (long) tick - LAST_DISPATCH_TICK.getOrDefault(mob.m_20148_(), Integer.MIN_VALUE) >= 100
            );

            for (Mob troop : troops) {
                BlockPos pos = findPositionNear(level, target.m_20183_(), level.m_213780_());
                troop.m_8127_();
                troop.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, level.m_213780_().m_188501_() * 360.0F, 0.0F);
                troop.m_6710_(target);
                troop.m_21573_().m_26573_();
                // Stamping the dispatch tick holds the troop back from the next dispatches until
                // 100 ticks have passed, even while the same target stays valid.
                LAST_DISPATCH_TICK.put(troop.m_20148_(), tick);
            }
        }
    }

    private static List<Mob> findDreadminds(ServerLevel level) {
        Set<UUID> tracked = TRACKED_DREADMINDS.getOrDefault(level.m_46472_().m_135782_(), Set.of());
        List<Mob> mobs = new ArrayList<>();
        for (UUID uuid : tracked) {
            Entity entity = level.m_8791_(uuid);
            if (entity instanceof Mob mob && mob.m_6084_() && isDreadmind(mob)) {
                mobs.add(mob);
            }
        }
        return mobs;
    }

    private static boolean isDreadmind(Mob mob) {
        if (DREADMIND_ID == null) {
            return false;
        }
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(DREADMIND_ID);
        // Returns false when the id is not registered, so with no such type installed, nothing is
        // ever tracked or commanded.
        return type != null && mob.m_6095_() == type;
    }

    private static void cleanupDreadminds(Iterable<ServerLevel> levels) {
        // Removes whole dimensions that are no longer among the server's levels, then UUIDs that
        // no longer resolve to a live dreadmind, then any dimension left with an empty set.
        TRACKED_DREADMINDS.entrySet().removeIf(entry -> {
            ServerLevel level = findLevel(levels, entry.getKey());
            if (level == null) {
                return true;
            }
            entry.getValue().removeIf(uuid -> {
                Entity entity = level.m_8791_(uuid);
                return !(entity instanceof Mob mob) || !mob.m_6084_() || !isDreadmind(mob);
            });
            return entry.getValue().isEmpty();
        });
    }

    private static ServerLevel findLevel(Iterable<ServerLevel> levels, ResourceLocation dimension) {
        for (ServerLevel level : levels) {
            if (level.m_46472_().m_135782_().equals(dimension)) {
                return level;
            }
        }
        return null;
    }

    private static LivingEntity findNearbyPhaAttacker(ServerLevel level, Mob dreadmind) {
        double radius = Config.DREADMIND_COMMAND_RADIUS.get();
        LivingEntity closest = null;
        double closestDistance = Double.MAX_VALUE;

        // Considers both each nearby infection mob's current target and its remembered attacker,
        // the latter only when recorded in this dimension. The closest by m_20280_ wins, and on a
        // tie the earlier candidate stays.
        for (Mob pha : level.m_6443_(Mob.class, dreadmind.m_20191_().m_82400_(radius), mob -> mob.m_6084_() && PhayriosisCompat.isPhayriosisEntity(mob))) {
            LivingEntity current = pha.m_5448_();
            if (isValidAttacker(current)) {
                double distance = dreadmind.m_20280_(current);
                if (distance < closestDistance) {
                    closest = current;
                    closestDistance = distance;
                }
            }

            AttackerMemory memory = RECENT_ATTACKERS.get(pha.m_20148_());
            if (memory != null && memory.dimension().equals(level.m_46472_().m_135782_())) {
                Entity entity = level.m_8791_(memory.attacker());
                if (entity instanceof LivingEntity living && isValidAttacker(living)) {
                    double distance = dreadmind.m_20280_(living);
                    if (distance < closestDistance) {
                        closest = living;
                        closestDistance = distance;
                    }
                }
            }
        }

        return closest;
    }

    private static boolean isValidAttacker(LivingEntity entity) {
        return entity != null && entity.m_6084_() && !PhayriosisCompat.isInfectionMob(entity);
    }

    private static Mob createRandomPureMob(ServerLevel level) {
        // Returns null when the configured list is empty, the chosen id does not parse, no type is
        // registered under it, or the created entity is not a Mob.
        List<? extends String> ids = Config.MERGE_PURE_PARASITE_IDS.get();
        if (ids.isEmpty()) return null;
        String id = ids.get(level.m_213780_().m_188503_(ids.size()));
        ResourceLocation location = ResourceLocation.m_135820_(id);
        if (location == null) return null;
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(location);
        if (type == null) return null;
        Entity entity = type.m_20615_(level);
        return entity instanceof Mob mob ? mob : null;
    }

    private static BlockPos findPositionNear(ServerLevel level, BlockPos origin, RandomSource random) {
        for (int attempts = 0; attempts < 12; attempts++) {
            // Up to 12 tries, offsetting x and z by -3 to +3 around the origin and taking the
            // heightmap surface there. A spot is accepted when it is loaded and both the surface
            // block and the block above pass the collision-shape check. The unchanged origin is
            // returned if all tries fail.
            int x = origin.m_123341_() + random.m_188503_(7) - 3;
            int z = origin.m_123343_() + random.m_188503_(7) - 3;
            BlockPos surface = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, origin.m_123342_(), z));
            if (level.m_46749_(surface) && level.m_8055_(surface).m_60812_(level, surface).m_83281_()
                    && level.m_8055_(surface.m_7494_()).m_60812_(level, surface.m_7494_()).m_83281_()) {
                return surface;
            }
        }
        return origin;
    }

    private static void applyObedienceAttributes(LivingEntity living) {
        AttributeInstance attack = living.m_21051_(Attributes.f_22281_);
        if (attack != null && attack.m_22111_(OBEDIENCE_DAMAGE_ID) == null) {
            // MULTIPLY_BASE with 3.0 adds three times the base value, so a base of 4 gains 12. The
            // 1.0 speed modifier below likewise adds the base once more.
            attack.m_22125_(new AttributeModifier(OBEDIENCE_DAMAGE_ID, "Obedience attack boost", 3.0, AttributeModifier.Operation.MULTIPLY_BASE));
        }

        AttributeInstance speed = living.m_21051_(Attributes.f_22279_);
        if (speed != null && speed.m_22111_(OBEDIENCE_SPEED_ID) == null) {
            speed.m_22125_(new AttributeModifier(OBEDIENCE_SPEED_ID, "Obedience speed boost", 1.0, AttributeModifier.Operation.MULTIPLY_BASE));
        }
    }
}
