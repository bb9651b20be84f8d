/*
 * Tracks hit streaks by Infection Mobs and applies a stacking Hemolysis effect when a streak lands
 * many hits whose combined damage is still low compared with the attacker's attack power. The
 * damage handler is the only method that writes to the shared STREAKS map. It finds the attacker,
 * drops or extends that attacker's streak, and once enough hits have landed it compares the total
 * damage against the threshold and then clears the streak. The death handler and a periodic
 * server-tick sweep remove entries whose attacker is gone, so the map does not keep growing.
 */
package alku.phayriosis_cataclysm.event;

import alku.phayriosis_cataclysm.Config;
import alku.phayriosis_cataclysm.Phayriosis_cataclysm;
import alku.phayriosis_cataclysm.core.PhayriosisCompat;
import alku.phayriosis_cataclysm.init.ModEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server-side combat tracking for Hemolysis.
 */
@Mod.EventBusSubscriber(modid = "phayriosis_cataclysm", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HemolysisEventHandler {

    /**
     * Keyed by attacker UUID, so each attacker holds one streak at a time, and hitting a different
     * target restarts the count.
     */
    private static final Map<UUID, AttackStreak> STREAKS = new HashMap<>();
    /**
     * Measured in server ticks; at the normal 20 ticks per second this is a sweep every 30
     * seconds.
     */
    private static final int CLEANUP_INTERVAL = 600;

    /**
     * LOWEST priority lets this listener see the damage amount after higher-priority listeners
     * have changed it.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!Config.ENABLE_HEMOLYSIS.get()) {
            return;
        }

        LivingEntity target = event.getEntity();
        if (target.level().isClientSide()) {
            return;
        }
        // Hits on a dead or dying target are not counted.
        if (!(target.level() instanceof ServerLevel serverLevel) || target.isDeadOrDying()) {
            return;
        }

        LivingEntity attacker = resolveAttacker(serverLevel, target, event.getSource());
        // Self-inflicted damage never counts toward a streak.
        if (attacker == null || attacker == target) {
            return;
        }
        if (!PhayriosisCompat.isInfectionMob(attacker)) {
            return;
        }

        // Negative amounts are clamped to zero, so a streak's total and maximum never go down.
        float damage = Math.max(0.0f, event.getAmount());
        long now = serverLevel.getGameTime();
        AttackStreak streak = STREAKS.get(attacker.getUUID());
        // A streak restarts if none exists, if the target changed, or if the gap since the last
        // hit is greater than the window; a gap exactly equal to the window still continues the
        // streak.
        boolean expired = streak == null
            || !streak.targetId().equals(target.getUUID())
            || now - streak.lastHitTick() > Config.HEMOLYSIS_STREAK_WINDOW.get();

        // Example with 3 hits needed: hits of 2, 1 and 2 inside the window store streaks of (1, 2,
        // 2) and (2, 3, 2), and the third hit reaches 3 hits with a total of 5 and a maximum of 2.
        int newHits = expired ? 1 : streak.hits() + 1;
        float newTotal = (expired ? 0.0f : streak.totalDamage()) + damage;
        float newMax = expired ? damage : Math.max(streak.maxHit(), damage);
        // Below the hit count the updated streak is saved with this tick as its last hit, and
        // nothing else happens.
        if (newHits < Config.HEMOLYSIS_HITS_TO_TRIGGER.get()) {
            STREAKS.put(attacker.getUUID(), new AttackStreak(target.getUUID(), newHits, newTotal, newMax, now));
            return;
        }

        // Uses the ATTACK_DAMAGE attribute, or the streak's strongest hit when that attribute is
        // not positive.
        float strongestAttackDamage = attackPower(attacker, newMax);
        float threshold = strongestAttackDamage * Config.HEMOLYSIS_DAMAGE_RATIO_THRESHOLD.get().floatValue();

        // Example: with attack power 8 and a ratio of 1.0 the threshold is 8, so a total of 5
        // applies Hemolysis, while a total of exactly 8 does not.
        if (newTotal < threshold) {
            inflictHemolysis(attacker, target);
        }

        // The streak is cleared whether or not the effect was applied, so the next hit starts
        // counting from one.
        STREAKS.remove(attacker.getUUID());
    }

    private static void inflictHemolysis(LivingEntity attacker, LivingEntity target) {
        MobEffect effect = ModEffects.HEMOLYSIS.get();
        MobEffectInstance previous = target.getEffect(effect);
        // Turns the configured layer count into a zero-based amplifier; 3 layers give a cap of 2,
        // and 0 or fewer layers give 0.
        int maxAmplifier = Math.max(0, Config.HEMOLYSIS_MAX_LAYERS.get() - 1);
        // Each new infliction raises the layer by one up to the cap, and the duration is reset;
        // example: an existing amplifier of 2 with a cap of 2 stays at 2.
        int amplifier = previous == null ? 0 : Math.min(previous.getAmplifier() + 1, maxAmplifier);
        // The flags mean not ambient, particles visible, and icon shown.
        MobEffectInstance instance = new MobEffectInstance(
            effect,
            Config.HEMOLYSIS_DURATION.get(),
            amplifier,
            false,
            true,
            true
        );
        // The attacker is passed as the entity that applied the effect.
        target.addEffect(instance, attacker);
        if (Config.DEBUG_LOGGING.get()) {
            Phayriosis_cataclysm.LOGGER.info(
                "[Cataclysm] {} inflicted Hemolysis layer {} on {}",
                attacker.getName().getString(),
                amplifier + 1,
                target.getName().getString()
            );
        }
    }

    /**
     * A directly attributed attacker takes priority; unattributed aura damage is credited to an
     * Infection Mob targeting the victim only when scripted damage counting is enabled, and any
     * other case gives null.
     */
    private static LivingEntity resolveAttacker(ServerLevel level, LivingEntity target, DamageSource source) {
        LivingEntity attacker = PhayriosisCompat.getAttacker(source);
        if (attacker != null) {
            return attacker;
        }
        if (Config.HEMOLYSIS_COUNT_SCRIPTED_DAMAGE.get() && PhayriosisCompat.isUnattributedAuraDamage(source)) {
            return PhayriosisCompat.findTargetingInfectionMob(level, target);
        }
        return null;
    }

    private static float attackPower(LivingEntity attacker, float fallback) {
        float attribute = (float) attacker.getAttributeValue(Attributes.ATTACK_DAMAGE);
        return attribute > 0.0f ? attribute : fallback;
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        // Removes only the streak in which the dead entity was the attacker; streaks aimed at it
        // stay until their attacker's next hit or the sweep.
        STREAKS.remove(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (STREAKS.isEmpty()) {
            return;
        }
        // The sweep runs only on server ticks that are a multiple of the interval.
        if (event.getServer().getTickCount() % CLEANUP_INTERVAL != 0) {
            return;
        }
        // Remove streaks whose attacker no longer exists in any level.
        STREAKS.entrySet().removeIf(e -> {
            // A streak is kept while its attacker's UUID can still be found in any server level.
            for (ServerLevel level : event.getServer().getAllLevels()) {
                if (level.getEntity(e.getKey()) != null) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Holds the target, hit count, summed damage, strongest hit, and the game tick of the latest
     * hit.
     */
    private record AttackStreak(UUID targetId, int hits, float totalDamage, float maxHit, long lastHitTick) {}
}
