/*
 * Counts consecutive hits by entities accepted by PhayriosisCompat.isPhayriosisEntity and, on the
 * second hit within the window, applies three effects to the attacker and spawns particles around
 * it. Both the hurt and damage events feed countHit, which counts at most one hit per attacker per
 * level time value. Hit state is kept per attacker UUID in two static maps.
 */
package alku.phayriosis_cataclysm.event;

import alku.phayriosis_cataclysm.core.PhayriosisCompat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "phayriosis_cataclysm", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HuntingModeHandler {

    /**
     * Largest gap in level time between hits that still counts as consecutive; a gap of 61
     * restarts the count at one.
     */
    private static final int HIT_WINDOW = 60;
    /**
     * Length in ticks of each effect that activateHuntingMode applies.
     */
    private static final int DURATION = 100;

    private static final int ATTACK_CONFIRM_WINDOW = 5;

    private static final Map<UUID, HitTracker> TRACKERS = new HashMap<>();

    private static final Map<UUID, Integer> LAST_COUNTED_TICK = new HashMap<>();

    private static class HitTracker {
        int consecutiveHits = 0;
        int lastHitTick = 0;
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {

        if (event.getEntity().m_9236_().m_5776_()) return;

        Entity sourceEntity = event.getSource().m_7639_();

        countHit(sourceEntity, event.getEntity());
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {

        if (event.getEntity().m_9236_().m_5776_()) return;

        Entity sourceEntity = event.getSource().m_7639_();

        countHit(sourceEntity, event.getEntity());
    }

    public static void countHit(Entity sourceEntity, LivingEntity victim) {

        if (!(sourceEntity instanceof LivingEntity attacker)) return;

        if (!PhayriosisCompat.isPhayriosisEntity(attacker)) return;

        // Hits on itself are not counted.
        if (attacker == victim) return;

        UUID uuid = attacker.m_20148_();
        // Time here is the level game time, which goes on while the attacker is unloaded, unlike
        // its own f_19797_ counter.
        int now = (int) attacker.m_9236_().m_46467_();

        // A single hit fires both the hurt and damage events; count it only once per tick
        if (LAST_COUNTED_TICK.getOrDefault(uuid, -9999) == now) return;
        LAST_COUNTED_TICK.put(uuid, now);

        HitTracker t = TRACKERS.computeIfAbsent(uuid, k -> new HitTracker());

        // Example: hits at 100 and 150 give a gap of 50 and a count of 2, which triggers; hits at
        // 100 and 170 give a gap of 70, so the count restarts at 1.
        if (now - t.lastHitTick > HIT_WINDOW) {
            t.consecutiveHits = 0;
        }

        t.consecutiveHits++;
        t.lastHitTick = now;

        if (t.consecutiveHits >= 2) {
            // Reset after triggering, so each activation needs two fresh hits; a third hit right
            // after only reaches a count of 1.
            t.consecutiveHits = 0;
            activateHuntingMode(attacker);
        }
    }

    private static void activateHuntingMode(LivingEntity mob) {
        // Each of the three effects uses amplifier 0, with false and true for the last two flags;
        // a later activation applies them again.
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_,      DURATION, 0, false, true));
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19600_,      DURATION, 0, false, true));
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19606_,      DURATION, 0, false, true));

        if (mob.m_9236_() instanceof ServerLevel serverLevel) {
            // 15 particles, raised by half of m_20206_, spread by fractions of m_20205_ and
            // m_20206_, with speed 0.1.
            serverLevel.m_8767_(
                    ParticleTypes.f_123767_,
                    mob.m_20185_(), mob.m_20186_() + mob.m_20206_() * 0.5, mob.m_20189_(),
                    15,
                    mob.m_20205_() * 0.4,
                    mob.m_20206_() * 0.3,
                    mob.m_20205_() * 0.4,
                    0.1
            );
        }
    }

    public static void purgeStale() {}
}
