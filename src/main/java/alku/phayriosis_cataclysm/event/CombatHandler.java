package alku.phayriosis_cataclysm.event;

import alku.phayriosis_cataclysm.Config;
import alku.phayriosis_cataclysm.core.InfectionStageManager;
import alku.phayriosis_cataclysm.core.PhayriosisCompat;
import alku.phayriosis_cataclysm.entity.FusedHorrorEntity;
import alku.phayriosis_cataclysm.entity.ai.AdaptiveCarapaceHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/**
 * Handles adaptive carapace damage reduction, extended-reach attacks, and stage-based regeneration
 * for infection mobs, all on the server only.
 */
@Mod.EventBusSubscriber(modid = "phayriosis_cataclysm")
public class CombatHandler {

    // per-entity carapace handlers
    private static final Map<UUID, AdaptiveCarapaceHandler> carapaceHandlers = new HashMap<>();
    /**
     * Stores, per mob UUID, the level game time at which extended reach is ready again. Game time
     * goes on while a mob is unloaded and reloaded, unlike the mob's own tick count. Entries are
     * dropped on death or by the periodic sweep.
     */
    private static final Map<UUID, Long> extendedReachCooldowns = new HashMap<>();
    private static final double EXTRA_ATTACK_REACH = 3.0;
    private static final int EXTENDED_REACH_ATTACK_COOLDOWN = 20;
    private static final DustParticleOptions CARAPACE_PARTICLE =
            new DustParticleOptions(new Vector3f(1.0f, 0.15f, 0.15f), 1.2f);

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().m_5776_()) return;
        if (!PhayriosisCompat.isInfectionMob(victim)) return;
        // FusedHorrorEntity never gets a carapace handler.
        if (victim instanceof FusedHorrorEntity) return;

        int stage = InfectionStageManager.getCurrentStage();
        // A handler is created only once the stage threshold is met, so below it no per-mob state
        // is kept.
        if (stage < Config.CARAPACE_MIN_STAGE.get()) return;

        // get or create carapace handler
        AdaptiveCarapaceHandler handler = carapaceHandlers.computeIfAbsent(
                victim.m_20148_(), id -> new AdaptiveCarapaceHandler());

        float original = event.getAmount();
        float reduced = handler.processDamage(victim, event.getSource(), original);

        // The sound plays only when the handler actually lowered the damage.
        if (reduced < original) {
            event.setAmount(reduced);
            // audible feedback
            victim.m_9236_().m_5594_(null, victim.m_20183_(),
                    SoundEvents.f_11669_, SoundSource.HOSTILE, 0.5f, 1.5f);
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // The client also fires this event, and the maps belong to the server thread.
        if (event.getEntity().m_9236_().m_5776_()) return;
        // Both maps are cleared for every server-side death, not only infection mobs. Removing an
        // absent key does nothing.
        UUID uuid = event.getEntity().m_20148_();
        carapaceHandlers.remove(uuid);
        extendedReachCooldowns.remove(uuid);
    }

    // entity tick for extended reach, carapace particles and regeneration
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_()) return;

        if (entity instanceof Mob mob && PhayriosisCompat.isPhayriosisEntity(mob)) {
            tryExtendedReachAttack(mob);
        }

        // the resistance timer runs down every tick; periodic particles while the carapace is active
        AdaptiveCarapaceHandler handler = carapaceHandlers.get(entity.m_20148_());
        if (handler != null) handler.tick(entity);
        if (entity.f_19797_ % 4 == 0) {
            if (handler != null && handler.isActive()) {
                if (entity.m_9236_() instanceof ServerLevel sl) {
                    sl.m_8767_(CARAPACE_PARTICLE,
                            entity.m_20185_(), entity.m_20186_() + entity.m_20206_()*0.5,
                            entity.m_20189_(), 3,
                            entity.m_20205_()*0.5, entity.m_20206_()*0.3,
                            entity.m_20205_()*0.5, 0);
                }
            }
        }

        // regeneration at high stage
        if (entity.f_19797_ % 100 != 0) return;
        // Stage thresholds are fixed in code. From stage 5, 1 health is restored every 100 ticks
        // if below max. From stage 8, m_7311_(0) is also applied then.
        if (!PhayriosisCompat.isInfectionMob(entity)) return;
        int stage = InfectionStageManager.getCurrentStage();
        if (stage >= 5 && entity.m_21223_() < entity.m_21233_()) {
            entity.m_5634_(1.0f);
        }
        if (stage >= 8) {
            entity.m_7311_(0);
        }
    }

    private static void tryExtendedReachAttack(Mob mob) {
        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_()) return;
        if (!mob.m_142582_(target)) return;
        // Both sight tests must pass. The m_21574_() result is null-checked before use.
        if (mob.m_21574_() != null && !mob.m_21574_().m_148306_(target)) return;

        UUID uuid = mob.m_20148_();
        long cooldownUntil = extendedReachCooldowns.getOrDefault(uuid, 0L);
        // The cooldown is kept per mob. A missing entry defaults to 0, meaning ready.
        if (mob.m_9236_().m_46467_() < cooldownUntil) return;

        // Example: mob and target both 0.6 wide give 1.2 + 0.6 + 3.0 = 4.8. This is compared
        // squared, against 23.04.
        double attackReach = mob.m_20205_() * 2.0 + target.m_20205_() + EXTRA_ATTACK_REACH;
        // Vertical tolerance is the sum of both heights, at least 1.0. Two mobs 1.95 tall get 3.9.
        double verticalPadding = Math.max(1.0, mob.m_20206_() + target.m_20206_());
        double verticalDistance = Math.abs(
                (target.m_20186_() + target.m_20206_() * 0.5)
                        - (mob.m_20186_() + mob.m_20206_() * 0.5));
        if (verticalDistance > verticalPadding) return;
        if (mob.m_20280_(target) > attackReach * attackReach) return;

        mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        mob.m_6674_(mob.m_7655_());
        if (mob.m_7327_(target)) {
            GreedHandler.markAttack(mob, mob.m_9236_().m_7654_().m_129921_());
            HuntingModeHandler.countHit(mob, target);
        }
        // The cooldown is set whether or not the hit landed, next ready 20 ticks later.
        extendedReachCooldowns.put(uuid, mob.m_9236_().m_46467_() + EXTENDED_REACH_ATTACK_COOLDOWN);
    }

    // cleanup stale handlers
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // This sweep also removes entries for entities that left without dying, which the death
        // handler never sees.
        if (event.getServer().m_129921_() % 6000 != 0) return; // every 5 min

        // cleanup: remove handlers for entities no longer in any level
        carapaceHandlers.entrySet().removeIf(entry -> {
            // check if entity still exists
            for (ServerLevel level : event.getServer().m_129785_()) {
                // An entry is kept if its UUID is found in any level, and removed only when it is
                // absent from all of them.
                if (level.m_8791_(entry.getKey()) != null) return false;
            }
            return true;
        });
        extendedReachCooldowns.entrySet().removeIf(entry -> {
            for (ServerLevel level : event.getServer().m_129785_()) {
                if (level.m_8791_(entry.getKey()) != null) return false;
            }
            return true;
        });
    }
}
