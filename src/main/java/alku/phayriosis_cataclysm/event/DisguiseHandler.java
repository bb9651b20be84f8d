/*
 * Gives infection-side entities (those PhayriosisCompat.isPhayriosisEntity accepts) a disguise as
 * another entity type, drawn from the types unlocked in the level's DisguiseEvolutionData, and
 * keeps tracking clients informed through PacketHandler. An entity rolls only while
 * DisguiseState.hasRolled is false for it. Combat both feeds the unlock data and can drop a
 * disguise. Target changes let most mobs ignore a disguised entity, and death or a player starting
 * to track sends a packet update. All per-entity state lives in DisguiseState and all per-level
 * unlock data in DisguiseEvolutionData.
 */
package alku.phayriosis_cataclysm.event;

import alku.phayriosis_cataclysm.core.DisguiseEvolutionData;
import alku.phayriosis_cataclysm.core.DisguiseState;
import alku.phayriosis_cataclysm.core.PhayriosisCompat;
import alku.phayriosis_cataclysm.network.PacketHandler;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "phayriosis_cataclysm", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DisguiseHandler {

    /**
     * A random draw below 0.35 grants a disguise in tryRollDisguise; a draw of 0.35 or more leaves
     * the entity undisguised.
     */
    private static final double DISGUISE_SPAWN_CHANCE = 0.35;
    /**
     * A random draw below 0.10 ends an active disguise after the disguised entity lands a hit.
     */
    private static final double REVEAL_ON_ATTACK_CHANCE = 0.10;

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getEntity() instanceof LivingEntity entity)) return;
        if (!PhayriosisCompat.isPhayriosisEntity(entity)) return;

        // Rolling only while hasRolled is false means an entity that joins a level again is not
        // rolled a second time.
        if (!DisguiseState.hasRolled(entity)) {
            tryRollDisguise(level, entity);
        }

        // Covers both a fresh roll and a disguise that was already active, so a freshly rolled
        // entity is broadcast twice, once inside tryRollDisguise and once here.
        if (DisguiseState.isActive(entity)) {
            entity.m_6842_(true);
            PacketHandler.sendDisguiseToTracking(entity, DisguiseState.getDisguiseType(entity));
        }
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (!(event.getTarget() instanceof LivingEntity living)) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!DisguiseState.isActive(living)) return;
        // Players who begin tracking after the broadcast get the disguise only through this
        // per-player packet.
        PacketHandler.sendDisguiseToPlayer(living, DisguiseState.getDisguiseType(living), player);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)) return;
        Entity source = event.getSource().m_7639_();
        LivingEntity target = event.getEntity();

        // Only a LivingEntity source counts, and combat is recorded before the reveal roll, so a
        // hit that ends a disguise still feeds the unlock data.
        if (source instanceof LivingEntity attacker) {
            recordCombat(level, attacker, target);
            tryRevealAfterAttack(attacker);
        }
    }

    @SubscribeEvent
    public static void onTargetChanged(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        LivingEntity newTarget = event.getNewTarget();
        if (newTarget == null) return;
        // Only disguised infection entities are shielded, and only from non-infection mobs; other
        // infection mobs keep whatever target they chose.
        if (!DisguiseState.isActive(newTarget)) return;

        if (!PhayriosisCompat.isPhayriosisEntity(newTarget)) return;

        if (PhayriosisCompat.isInfectionMob(mob)) return;

        ResourceLocation disguiseType = DisguiseState.getDisguiseType(newTarget);
        if (disguiseType == null) return;

        ResourceLocation mobKey = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        // A mob of the disguise's own type always loses the target. This check runs before the
        // predator rules, so for example a wolf never targets an entity disguised as a wolf.
        if (disguiseType.equals(mobKey)) {
            event.setNewTarget(null);
            return;
        }

        if (isLikelyNaturalPredator(mobKey, disguiseType)) {
            return;
        }

        // Any other mob loses the target. For example, a cow aiming at a sheep disguise is
        // cleared, while a wolf aiming at it keeps its target.
        event.setNewTarget(null);
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity dying = event.getEntity();
        if (DisguiseState.isActive(dying)) {
            // Sends a null disguise so clients stop showing it; DisguiseState itself is not
            // changed here.
            PacketHandler.sendDisguiseToTracking(dying, null);
        }
    }

    /**
     * Records both directions of a hit, so an attacker and target that both pass the checks add
     * one entry to each list in the same call.
     */
    private static void recordCombat(ServerLevel level, LivingEntity attacker, LivingEntity target) {
        DisguiseEvolutionData data = DisguiseEvolutionData.get(level);
        if (PhayriosisCompat.isPhayriosisEntity(target) && PhayriosisCompat.isValidDisguiseSource(attacker)) {
            data.recordPhayriosisHurtBy(ForgeRegistries.ENTITY_TYPES.getKey(attacker.m_6095_()));
        }
        if (PhayriosisCompat.isPhayriosisEntity(attacker) && PhayriosisCompat.isValidDisguiseSource(target)) {
            data.recordPhayriosisHit(ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_()));
        }
    }

    private static void tryRollDisguise(ServerLevel level, LivingEntity entity) {
        // Marking the entity first means an empty unlock list or a failed draw still counts as its
        // one roll.
        DisguiseState.markRolled(entity);
        DisguiseEvolutionData data = DisguiseEvolutionData.get(level);
        List<ResourceLocation> unlocked = data.getUnlockedDisguises();
        unlocked.removeIf(id -> !PhayriosisCompat.isValidDisguiseType(id));
        if (unlocked.isEmpty()) return;

        if (entity.m_217043_().m_188500_() >= DISGUISE_SPAWN_CHANCE) return;

        // The index is drawn with bound unlocked.size(); with three valid unlocked types, each of
        // the indices 0 to 2 can be chosen.
        ResourceLocation chosen = unlocked.get(entity.m_217043_().m_188503_(unlocked.size()));
        DisguiseState.activate(entity, chosen);
        PacketHandler.sendDisguiseToTracking(entity, chosen);
    }

    private static void tryRevealAfterAttack(LivingEntity attacker) {
        if (!PhayriosisCompat.isPhayriosisEntity(attacker)) return;
        if (!DisguiseState.isActive(attacker)) return;
        if (attacker.m_217043_().m_188500_() >= REVEAL_ON_ATTACK_CHANCE) return;

        DisguiseState.deactivate(attacker);
        PacketHandler.sendDisguiseToTracking(attacker, null);
    }

    /**
     * Matching works on substrings of the id strings from m_135815_. For example, a villager
     * disguise with the mob id "zombie_villager" contains "zombie" and returns true. A player
     * disguise accepts every mob, and disguises not named here accept only mobs whose id contains
     * "warden".
     */
    private static boolean isLikelyNaturalPredator(ResourceLocation mobKey, ResourceLocation disguiseType) {
        if (mobKey == null || disguiseType == null) return false;
        String mob = mobKey.m_135815_();
        String disguise = disguiseType.m_135815_();

        if (disguise.contains("villager") || disguise.contains("iron_golem")) {
            return mob.contains("zombie") || mob.contains("vindicator") || mob.contains("evoker") || mob.contains("pillager") || mob.contains("ravager");
        }
        if (disguise.contains("sheep") || disguise.contains("rabbit") || disguise.contains("chicken")) {
            return mob.contains("wolf") || mob.contains("fox") || mob.contains("ocelot");
        }
        if (disguise.contains("turtle")) {
            return mob.contains("zombie");
        }
        if (disguise.contains("player")) {
            return true;
        }
        return mob.contains("warden");
    }
}
