/*
 * Handles two combat rules around the Holy effect. Hits from Holy attackers add vulnerability
 * stacks to the victim, stored in VULNERABLE by victim UUID along with the tick of the last hit,
 * and later damage from Infection Mobs against that victim is scaled up by those stacks at the
 * final damage stage. When the victim is itself Holy, an attack from an Infection Mob is cancelled
 * and dealt again as Holy Infection true damage of the same amount. That converted damage type is
 * recognised when it comes back in, so it is neither stacked nor converted again. Stacks expire by
 * game time and are also pruned on death and by a periodic sweep.
 */
package alku.phayriosis_cataclysm.event;

import alku.phayriosis_cataclysm.Config;
import alku.phayriosis_cataclysm.Phayriosis_cataclysm;
import alku.phayriosis_cataclysm.core.ModDamageTypes;
import alku.phayriosis_cataclysm.core.PhayriosisCompat;
import alku.phayriosis_cataclysm.core.TrueDamage;
import alku.phayriosis_cataclysm.effect.HolyMobEffect;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Holy vulnerability stacking and conversion of infection damage against Holy entities.
 */
@Mod.EventBusSubscriber(modid = "phayriosis_cataclysm", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HolyCombatHandler {

    /**
     * Maps a victim's UUID to its stack count and the game tick of its last stacking hit.
     */
    private static final Map<UUID, Vulnerability> VULNERABLE = new HashMap<>();
    private static final int CLEANUP_INTERVAL = 600;

    /**
     * HIGHEST priority makes the conversion cancel the attack before lower-priority listeners act
     * on it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        if (!Config.ENABLE_HOLY_EMPOWERMENT.get()) return;
        LivingEntity entity = event.getEntity();
        if (entity.level().isClientSide()) return;
        if (entity.isDeadOrDying()) return;
        DamageSource source = event.getSource();

        // Hits from Holy attackers add vulnerability stacks to the victim. Already converted
        // Holy Infection damage is ignored so it does not trigger again.
        boolean alreadyConverted = source.is(ModDamageTypes.HOLY_INFECTION);
        // Stacking happens before the amount check, so even a hit of zero damage from a Holy
        // attacker adds a stack.
        if (!alreadyConverted) {
            LivingEntity attacker = PhayriosisCompat.getAttacker(source);
            // Self-hits are excluded.
            if (attacker != null && attacker != entity && HolyMobEffect.isHoly(attacker)) {
                addVulnerability(entity);
            }
        }

        // Damage from Infection Mobs against a Holy entity is replaced by true Holy Infection damage.
        if (alreadyConverted || event.getAmount() <= 0f) return;
        // Only Holy victims have incoming Infection damage converted.
        if (!HolyMobEffect.isHoly(entity)) return;

        // Returns null when the attacker is attributed but is not an Infection Mob; the aura
        // fallback is used only when no attacker is attributed at all.
        LivingEntity infectionSource = resolveInfectionAttacker(entity, source);
        if (infectionSource == null) return;
        // Cancelling removes the original hit, and the same amount is dealt again below, so the
        // victim is not damaged twice.
        event.setCanceled(true);

        // Keep the original direct entity (e.g. a projectile) when there is one.
        Entity directEntity = source.getDirectEntity() != null ? source.getDirectEntity() : infectionSource;
        // The Infection Mob is recorded as the causing entity, and the original direct entity,
        // such as a projectile, is kept when there is one.
        DamageSource trueSource = ModDamageTypes.source(entity.level(), ModDamageTypes.HOLY_INFECTION, directEntity, infectionSource);
        TrueDamage.apply(entity, event.getAmount(), trueSource);
        TrueDamage.damageParticles(entity);
    }

    /**
     * LOWEST priority scales the final amount after other listeners have adjusted it.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!Config.ENABLE_HOLY_EMPOWERMENT.get()) return;
        LivingEntity entity = event.getEntity();
        if (entity.level().isClientSide()) return;
        long now = entity.level().getGameTime();
        int stacks = stacksOf(entity, now);
        if (stacks <= 0) return;
        LivingEntity attacker = PhayriosisCompat.getAttacker(event.getSource());
        if (attacker == null || !PhayriosisCompat.isInfectionMob(attacker)) return;
        // Example: 3 stacks at 0.1 per hit give a multiplier of 1.3, so 10 damage becomes 13; a
        // multiplier of 1 or less leaves the amount unchanged.
        float multiplier = 1.0f + stacks * Config.HOLY_VULNERABILITY_PER_HIT.get().floatValue();
        if (multiplier > 1.0f) {
            event.setAmount(event.getAmount() * multiplier);
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        VULNERABLE.remove(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (VULNERABLE.isEmpty()) return;
        if (event.getServer().getTickCount() % CLEANUP_INTERVAL != 0) return;
        // Entries do not record a level, so the largest game time across all levels is used as the
        // current time for the expiry check.
        long now = 0L;
        for (ServerLevel level : event.getServer().getAllLevels()) now = Math.max(now, level.getGameTime());
        // The lambda needs an effectively final copy of this value.
        long gameTime = now;
        VULNERABLE.entrySet().removeIf(entry -> {
            // Expired entries are dropped first; the rest are kept only while their entity can
            // still be found in some level.
            if (isExpired(entry.getValue(), gameTime)) return true;
            for (ServerLevel level : event.getServer().getAllLevels()) {
                if (level.getEntity(entry.getKey()) != null) return false;
            }
            return true;
        });
    }

    /**
     * Returns 0 when there is no entry or it has expired, without removing the entry.
     */
    public static int stacksOf(LivingEntity entity, long now) {
        Vulnerability vulnerability = VULNERABLE.get(entity.getUUID());
        return vulnerability == null || isExpired(vulnerability, now) ? 0 : vulnerability.stacks();
    }

    /**
     * Public hook that drops an entity's stacks at once.
     */
    public static void clearVulnerability(LivingEntity entity) {
        VULNERABLE.remove(entity.getUUID());
    }

    private static void addVulnerability(LivingEntity entity) {
        long now = entity.level().getGameTime();
        Vulnerability old = VULNERABLE.get(entity.getUUID());
        // Each stacking hit refreshes the last-hit tick; example with a cap of 5: an entry at 5
        // that has not expired stays at 5, and an expired entry restarts at 1.
        int stacks = old == null || isExpired(old, now) ? 1
            : Math.min(old.stacks() + 1, Config.HOLY_VULNERABILITY_MAX_STACKS.get());
        VULNERABLE.put(entity.getUUID(), new Vulnerability(stacks, now));
        if (Config.DEBUG_LOGGING.get()) {
            Phayriosis_cataclysm.LOGGER.info(
                "[Cataclysm] {} is now at {} holy vulnerability stacks",
                entity.getName().getString(),
                stacks
            );
        }
    }

    private static boolean isExpired(Vulnerability vulnerability, long now) {
        int duration = Config.HOLY_VULNERABILITY_DURATION.get();
        // A duration of zero or less turns off time-based expiry, leaving removal to death,
        // clearVulnerability, or the sweep's entity check; a gap exactly equal to the duration has
        // not yet expired.
        return duration > 0 && now - vulnerability.lastHitTick() > duration;
    }

    private static LivingEntity resolveInfectionAttacker(LivingEntity target, DamageSource source) {
        LivingEntity attacker = PhayriosisCompat.getAttacker(source);
        if (attacker != null) {
            return PhayriosisCompat.isInfectionMob(attacker) ? attacker : null;
        }
        if (target.level() instanceof ServerLevel level && PhayriosisCompat.isUnattributedAuraDamage(source)) {
            return PhayriosisCompat.findTargetingInfectionMob(level, target);
        }
        return null;
    }

    /**
     * Holds the stack count and the game tick of the latest stacking hit.
     */
    private record Vulnerability(int stacks, long lastHitTick) {}
}
