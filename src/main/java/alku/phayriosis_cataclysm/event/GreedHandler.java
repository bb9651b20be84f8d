/*
 * Builds "greed" points for each attacker–target pair when an entity accepted by
 * PhayriosisCompat.isPhayriosisEntity hits a non-infection mob for less than its attack damage,
 * and turns those points into extra health loss that bypasses the hit's damage reduction.
 * onLivingDamage records attack ticks and updates points, and onEntityJoinLevel records first-seen
 * ticks; getIdleSinceTick reads both maps so other code can measure idle time. onLivingDeath and a
 * periodic sweep in onServerTick drop entries for dead or unfound UUIDs. All three maps are static
 * and shared across every level.
 */
package alku.phayriosis_cataclysm.event;

import alku.phayriosis_cataclysm.core.PhayriosisCompat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "phayriosis_cataclysm", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class GreedHandler {

    /**
     * Cap on points per pair; at 20 points the extra loss equals 20 × 0.05 = 1.0 times the
     * attacker's attack damage.
     */
    private static final int MAX_GREED = 20;
    /**
     * A hit counts as reduced when its amount is below 90% of attack damage: with attack damage
     * 10, an amount of 8.9 adds a point and 9.0 does not.
     */
    private static final double LOW_DAMAGE_THRESHOLD = 0.90D;
    private static final double TRUE_DAMAGE_PER_POINT = 0.05D;
    /**
     * Keyed by the (attacker, target) pair, so one attacker builds separate greed against each
     * target.
     */
    private static final Map<GreedKey, Integer> GREED_POINTS = new HashMap<>();
    private static final Map<UUID, Integer> LAST_ATTACK_TICK = new HashMap<>();
    /**
     * Read by getIdleSinceTick only as the fallback when no attack has been recorded.
     */
    private static final Map<UUID, Integer> FIRST_SEEN_TICK = new HashMap<>();

    /**
     * Record equality and hashCode come from both UUIDs, so a freshly built key finds the stored
     * entry.
     */
    private record GreedKey(UUID attacker, UUID target) {}

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) {
            return;
        }

        if (!(event.getEntity() instanceof LivingEntity entity)) {
            return;
        }

        if (!PhayriosisCompat.isPhayriosisEntity(entity)) {
            return;
        }

        if (!(entity.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        // Overwrites any earlier value each time the entity joins again.
        FIRST_SEEN_TICK.put(entity.m_20148_(), level.m_7654_().m_129921_());
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        LivingEntity target = event.getEntity();

        if (target.m_9236_().m_5776_()) {
            return;
        }

        Entity sourceEntity = event.getSource().m_7639_();

        if (!(sourceEntity instanceof LivingEntity attacker)) {
            return;
        }

        if (!PhayriosisCompat.isPhayriosisEntity(attacker)) {
            return;
        }

        if (PhayriosisCompat.isInfectionMob(target)) {
            return;
        }

        if (!(attacker.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        // Recorded before the attack damage check, so an attacker without the attribute still
        // counts as having attacked.
        LAST_ATTACK_TICK.put(attacker.m_20148_(), level.m_7654_().m_129921_());

        double attackDamage = getAttackDamage(attacker);
        if (attackDamage <= 0.0D) {
            return;
        }

        // Reduced hits build greed against this target; each point adds a share of attack damage as direct health loss
        GreedKey key = new GreedKey(attacker.m_20148_(), target.m_20148_());
        int points = GREED_POINTS.getOrDefault(key, 0);

        // Points only ever grow here; a full-strength hit keeps them and still applies the
        // existing extra loss, e.g. attack damage 10, 4 points, amount 9.5 gives 10 × 0.05 × 4 =
        // 2.0 extra.
        if (event.getAmount() < attackDamage * LOW_DAMAGE_THRESHOLD) {
            points = Math.min(MAX_GREED, points + 1);
            GREED_POINTS.put(key, points);
        }

        // With no points yet, a full-strength hit adds nothing.
        if (points <= 0) {
            return;
        }

        float forcedDamage = (float) (attackDamage * TRUE_DAMAGE_PER_POINT * points);
        if (forcedDamage <= 0.0F) {
            return;
        }

        // A non-lethal extra loss is set on health directly, outside the event's amount. Either way
        // the hit's damage reduction does not touch this part.
        if (target.m_21223_() > forcedDamage) {
            target.m_21153_(target.m_21223_() - forcedDamage);
        } else {
            // When the extra loss would reach zero or below, it joins the hit's amount, so the hit
            // itself kills and death (totems included) is handled once, after the event.
            event.setAmount(event.getAmount() + forcedDamage);
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        UUID uuid = event.getEntity().m_20148_();

        // Clears pairs where the dead entity is either side, so greed outlives neither the
        // attacker nor the target.
        GREED_POINTS.entrySet().removeIf(entry ->
                entry.getKey().attacker().equals(uuid)
                        || entry.getKey().target().equals(uuid)
        );

        LAST_ATTACK_TICK.remove(uuid);
        FIRST_SEEN_TICK.remove(uuid);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // The sweep runs only when the counter is a multiple of 6000; between sweeps, entries of
        // unloaded entities stay.
        if (event.getServer().m_129921_() % 6000 != 0) {
            return;
        }

        // An entry stays only if both UUIDs resolve through m_8791_ in some level; each check
        // scans every level.
        GREED_POINTS.entrySet().removeIf(entry ->
                !existsInAnyLevel(event.getServer().m_129785_(), entry.getKey().attacker())
                        || !existsInAnyLevel(event.getServer().m_129785_(), entry.getKey().target())
        );

        LAST_ATTACK_TICK.entrySet().removeIf(entry ->
                !existsInAnyLevel(event.getServer().m_129785_(), entry.getKey())
        );

        FIRST_SEEN_TICK.entrySet().removeIf(entry ->
                !existsInAnyLevel(event.getServer().m_129785_(), entry.getKey())
        );
    }

    public static int getLastAttackTick(UUID uuid) {
        // Integer.MIN_VALUE is returned when no attack has been recorded.
        return LAST_ATTACK_TICK.getOrDefault(uuid, Integer.MIN_VALUE);
    }

    /**
     * Prefers the last attack tick, then the first-seen tick, then Integer.MIN_VALUE if neither
     * exists.
     */
    public static int getIdleSinceTick(UUID uuid) {
        return LAST_ATTACK_TICK.getOrDefault(
                uuid,
                FIRST_SEEN_TICK.getOrDefault(uuid, Integer.MIN_VALUE)
        );
    }

    /**
     * Lets other code record attacks that don't pass through onLivingDamage; entities not accepted
     * by isPhayriosisEntity are ignored.
     */
    public static void markAttack(LivingEntity attacker, int tick) {
        if (PhayriosisCompat.isPhayriosisEntity(attacker)) {
            LAST_ATTACK_TICK.put(attacker.m_20148_(), tick);
        }
    }

    private static double getAttackDamage(LivingEntity entity) {
        AttributeInstance attribute = entity.m_21051_(Attributes.f_22281_);
        // A missing attribute yields 0, which makes onLivingDamage skip greed entirely.
        return attribute == null ? 0.0D : attribute.m_22135_();
    }

    private static boolean existsInAnyLevel(Iterable<ServerLevel> levels, UUID uuid) {
        for (ServerLevel level : levels) {
            if (level.m_8791_(uuid) != null) {
                return true;
            }
        }

        return false;
    }
}
