/*
 * Fuses two basic converted parasites into one stronger configured parasite. m_8036_ picks the
 * nearest eligible unlocked partner once the infection stage is high enough. m_8056_ locks both
 * UUIDs in a static map shared by all instances. m_8037_ draws this mob toward the partner and
 * counts ticks to the charge time, then discards both and spawns a random configured type at their
 * midpoint with scaled attributes. m_8041_ releases the locks and sets a random cooldown after an
 * interrupted merge.
 */
package alku.phayriosis_cataclysm.entity.ai;

import alku.phayriosis_cataclysm.Config;
import alku.phayriosis_cataclysm.core.InfectionStageManager;
import alku.phayriosis_cataclysm.core.PhayriosisCompat;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

public class MergeGoal extends Goal {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Random RNG = new Random();
    /**
     * Maps each locked mob's UUID to the wall-clock millis when it was locked. A partner is locked
     * by the other mob's goal, not its own.
     */
    private static final ConcurrentHashMap<UUID, Long> MERGING = new ConcurrentHashMap<>();
    /**
     * 30 seconds, used only by purgeStaleLocks.
     */
    private static final long LOCK_TIMEOUT_MS = 30_000;

    private final Mob mob;
    private Mob mergePartner = null;
    private int mergeTimer = 0;
    private boolean isMerging = false;
    /**
     * Decremented only when m_8036_ polls, so it counts polls rather than game ticks.
     */
    private int cooldown = 0;

    public MergeGoal(Mob mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Cheap checks run first, and the entity search in findMergePartner runs only when they
        // all pass.
        if (cooldown > 0) { cooldown--; return false; }
        // A mob locked in another mob's merge does not start one of its own.
        if (isMerging || MERGING.containsKey(mob.m_20148_())) return false;
        if (!canMobMerge(mob)) return false;
        if (!PhayriosisCompat.isBasicConvertedParasite(mob)) return false;
        if (InfectionStageManager.getCurrentStage() < Config.MERGE_MIN_STAGE.get()) return false;

        mergePartner = findMergePartner();
        if (mergePartner == null) return false;

        if (Config.DEBUG_LOGGING.get()) {
            LOGGER.info("[Merge] {} -> partner {} (dist={})", mob.m_7755_().getString(), mergePartner.m_7755_().getString(), String.format("%.1f", mob.m_20270_(mergePartner)));
        }
        return true;
    }

    @Override
    public boolean m_8045_() {
        // For a radius of 8, the mobs must stay under 12 apart. The goal also ends on the first
        // check after mergeTimer reaches the charge time.
        return isMerging && mergePartner != null && mergePartner.m_6084_()
               && !mergePartner.m_213877_() && mob.m_6084_() && !mob.m_213877_()
               && mob.m_20270_(mergePartner) < Config.MERGE_RADIUS.get() * 1.5
               && mergeTimer < Config.MERGE_CHARGE_TIME.get();
    }

    @Override
    public void m_8056_() {
        isMerging = true;
        mergeTimer = 0;
        // Both locks share one timestamp purpose. The partner's own MergeGoal now refuses to
        // start, and other mobs' searches skip both.
        MERGING.put(mob.m_20148_(), System.currentTimeMillis());
        MERGING.put(mergePartner.m_20148_(), System.currentTimeMillis());
        mob.m_21573_().m_26573_();
        mergePartner.m_21573_().m_26573_();
        if (Config.DEBUG_LOGGING.get()) {
            LOGGER.info("[Merge] START {} <-> {}", mob.m_7755_().getString(), mergePartner.m_7755_().getString());
        }
    }

    @Override
    public void m_8041_() {
        MERGING.remove(mob.m_20148_());
        if (mergePartner != null) MERGING.remove(mergePartner.m_20148_());
        if (isMerging && !mob.m_213877_()) {
            // Gives 80 to 139 ticks, since nextInt(60) yields 0..59. A mob discarded by a
            // completed merge gets no cooldown.
            cooldown = 80 + RNG.nextInt(60);
        }
        isMerging = false;
        mergePartner = null;
    }

    @Override
    public void m_8037_() {
        if (mergePartner == null || !mergePartner.m_6084_() || mergePartner.m_213877_()) {
            // Clearing the flag makes the next m_8045_ check fail, which ends the goal and
            // releases the locks.
            isMerging = false; return;
        }
        mergeTimer++;
        mob.m_21563_().m_24946_(mergePartner.m_20185_(), mergePartner.m_20188_(), mergePartner.m_20189_());
        mergePartner.m_21563_().m_24946_(mob.m_20185_(), mob.m_20188_(), mob.m_20189_());

        double dx = mergePartner.m_20185_() - mob.m_20185_();
        double dz = mergePartner.m_20189_() - mob.m_20189_();
        // Horizontal distance only. With dx 3 and dz 4 it is 5, so this mob paths toward the
        // partner at speed 0.5. The partner itself is not moved here.
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist > 1.5) mob.m_21573_().m_5624_(mergePartner, 0.5);

        if (mergeTimer >= Config.MERGE_CHARGE_TIME.get()) performMerge();
    }

    private void performMerge() {
        if (!(mob.m_9236_() instanceof ServerLevel serverLevel)) return;
        if (mergePartner == null) return;

        // Plain averages. Mobs at x 10 and x 14 give x 12.
        double midX = (mob.m_20185_() + mergePartner.m_20185_()) / 2.0;
        double midY = (mob.m_20186_() + mergePartner.m_20186_()) / 2.0;
        double midZ = (mob.m_20189_() + mergePartner.m_20189_()) / 2.0;
        LOGGER.info("[Merge] SPAWN at ({}, {}, {}) from {} + {}", midX, midY, midZ, mob.m_7755_().getString(), mergePartner.m_7755_().getString());

        List<EntityType<?>> resolvedTypes = resolvePureParasiteTypes();
        // Returning here leaves both mobs alive. The goal then ends because the timer has reached
        // the charge time.
        if (resolvedTypes.isEmpty()) { LOGGER.warn("[Merge] No valid Pure Parasite types in config!"); return; }

        EntityType<?> chosenType = resolvedTypes.get(RNG.nextInt(resolvedTypes.size()));
        Mob entity = (Mob) chosenType.m_20615_(serverLevel);
        // Both parents are discarded only after the new entity was created. A null result leaves
        // them in place.
        if (entity != null) {
            mergePartner.m_146870_();
            mob.m_146870_();
            entity.m_6034_(midX, midY, midZ);
            var hpAttr = entity.m_21051_(Attributes.f_22276_);
            // Scales the base value. A base of 40 with a multiplier of 1.5 becomes 60.
            if (hpAttr != null) hpAttr.m_22100_(hpAttr.m_22115_() * Config.MERGED_ENTITY_HP_MULTIPLIER.get());
            var dmgAttr = entity.m_21051_(Attributes.f_22281_);
            if (dmgAttr != null) dmgAttr.m_22100_(dmgAttr.m_22115_() * Config.MERGED_ENTITY_DAMAGE_MULTIPLIER.get());
            // Health is set after scaling so the merged mob starts at the new maximum.
            entity.m_21153_(entity.m_21233_());
            entity.m_6518_(serverLevel, serverLevel.m_6436_(entity.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
            serverLevel.m_7967_(entity);
            LOGGER.info("[Merge] Spawned: {}", ForgeRegistries.ENTITY_TYPES.getKey(chosenType));
        }
    }

    /**
     * Rebuilt on every merge. Ids that fail to parse or are not registered are silently dropped.
     */
    private List<EntityType<?>> resolvePureParasiteTypes() {
        List<EntityType<?>> result = new ArrayList<>();
        for (String id : Config.MERGE_PURE_PARASITE_IDS.get()) {
            ResourceLocation rl = ResourceLocation.m_135820_(id);
            if (rl != null) {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(rl);
                if (type != null) result.add(type);
            }
        }
        return result;
    }

    private boolean canMobMerge(Mob m) {
        return m.m_6084_() && !m.m_21224_() && !m.m_213877_();
    }

    private Mob findMergePartner() {
        // The search box reaches MERGE_RADIUS along each axis. Candidates are not checked against
        // the stage or their own cooldown.
        List<Mob> nearby = mob.m_9236_().m_6443_(Mob.class, mob.m_20191_().m_82400_(Config.MERGE_RADIUS.get()), other -> other != mob && canMobMerge(other) && PhayriosisCompat.isBasicConvertedParasite(other) && !MERGING.containsKey(other.m_20148_()));
        if (nearby.isEmpty()) return null;
        
        Mob closest = null;
        double closestDist = Double.MAX_VALUE;
        for (Mob candidate : nearby) {
            double dist = mob.m_20280_(candidate);
            // Keeps the smallest m_20280_ value. On a tie, the earlier candidate wins.
            if (dist < closestDist) { closestDist = dist; closest = candidate; }
        }
        return closest;
    }

    public static void purgeStaleLocks() {
        long now = System.currentTimeMillis();
        // Strictly greater than the timeout: an entry exactly 30000 ms old survives and one 30001
        // ms old is removed.
        MERGING.entrySet().removeIf(e -> (now - e.getValue()) > LOCK_TIMEOUT_MS);
    }
}
