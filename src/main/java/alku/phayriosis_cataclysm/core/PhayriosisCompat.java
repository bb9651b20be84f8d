package alku.phayriosis_cataclysm.core;

import alku.phayriosis_cataclysm.Config;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Compatibility layer that detects Phayriosis Reborn entities/blocks
 * by their mod ID namespace ("phayriosisreborn:").
 */
public class PhayriosisCompat {

    // Mod IDs
    private static final String PHAYRIOSIS_PREFIX = "phayriosisreborn:";

    // Tier entity type tags from Phayriosis Reborn
    private static final TagKey<EntityType<?>> BASIC_TAG =
            TagKey.m_203882_(Registries.f_256939_, ResourceLocation.m_135820_("phayriosis:basic"));
    /**
     * These tags use the "phayriosis" namespace, not the "phayriosisreborn" namespace that
     * PHAYRIOSIS_PREFIX matches.
     */
    private static final TagKey<EntityType<?>> CONVERTED_TAG =
            TagKey.m_203882_(Registries.f_256939_, ResourceLocation.m_135820_("phayriosis:converted"));
    private static final TagKey<EntityType<?>> DECAYED_TAG =
            TagKey.m_203882_(Registries.f_256939_, ResourceLocation.m_135820_("phayriosis:decayed"));
    private static final TagKey<EntityType<?>> MORBID_TAG =
            TagKey.m_203882_(Registries.f_256939_, ResourceLocation.m_135820_("phayriosis:morbid"));
    private static final TagKey<EntityType<?>> PERENNIAL_TAG =
            TagKey.m_203882_(Registries.f_256939_, ResourceLocation.m_135820_("phayriosis:perennial"));
    private static final TagKey<EntityType<?>> ELITE_TAG =
            TagKey.m_203882_(Registries.f_256939_, ResourceLocation.m_135820_("phayriosis:elite"));
    private static final TagKey<EntityType<?>> ELITE_PLUS_TAG =
            TagKey.m_203882_(Registries.f_256939_, ResourceLocation.m_135820_("phayriosis:eliteplus"));
    private static final TagKey<EntityType<?>> ADVANCED_TAG =
            TagKey.m_203882_(Registries.f_256939_, ResourceLocation.m_135820_("phayriosis:advanced"));
    private static final TagKey<EntityType<?>> ADVANCED_PLUS_TAG =
            TagKey.m_203882_(Registries.f_256939_, ResourceLocation.m_135820_("phayriosis:advancedplus"));
    private static final TagKey<EntityType<?>> BASIC_PLUS_TAG =
            TagKey.m_203882_(Registries.f_256939_, ResourceLocation.m_135820_("phayriosis:basicplus"));

    // Name fragments of infected entities
    private static final Set<String> INFECTED_ENTITY_PATTERNS = Set.of(
            "converted_", "primal_", "carrier", "bulb", "nucleus",
            "seeder", "patroller", "phayrector", "nestwarden",
            "scent_", "victim", "bomb", "worm_"
    );

    // Vanilla farm animal entity ids
    private static final Set<String> FARM_ANIMALS = Set.of(
            "minecraft:cow", "minecraft:sheep", "minecraft:pig",
            "minecraft:chicken", "minecraft:goat", "minecraft:rabbit",
            "minecraft:mooshroom"
    );

    // -------------------------------------------------------------------------
    // Mod namespace checks
    // -------------------------------------------------------------------------

    /**
     * Is this entity from the Phayriosis Reborn mod?
     */
    public static boolean isPhayriosisEntity(Entity entity) {
        if (entity == null) return false;
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (id == null) return false;
        // The prefix includes the colon, so only that exact namespace matches. A namespace that
        // merely starts with the same letters does not.
        return id.toString().startsWith(PHAYRIOSIS_PREFIX);
    }

    /**
     * Is this entity type from Phayriosis Reborn?
     */
    public static boolean isPhayriosisEntityType(EntityType<?> type) {
        if (type == null) return false;
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        if (id == null) return false;
        return id.toString().startsWith(PHAYRIOSIS_PREFIX);
    }

    // -------------------------------------------------------------------------
    // Disguise source validation
    // -------------------------------------------------------------------------

    /**
     * Returns true if this entity is a valid source for disguise acquisition.
     * Only living entities qualify.
     * Infection mobs and players are NEVER disguise-eligible.
     */
    public static boolean isValidDisguiseSource(Entity entity) {
        // The instanceof check also rejects null before any other check runs.
        if (!(entity instanceof LivingEntity)) return false;
        if (entity instanceof Player) return false;
        // isInfectionMob rejects both Phayriosis Reborn types and this mod's own types.
        if (isInfectionMob(entity)) return false;

        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (id == null) return false;
        return isValidDisguiseType(id);
    }

    /**
     * Returns true if this entity type is valid for disguise acquisition.
     */
    public static boolean isValidDisguiseType(ResourceLocation typeId) {
        if (typeId == null) return false;

        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(typeId);
        if (type == null) return false;

        // Reject Phayriosis-owned entity types outright.
        if (isPhayriosisEntityType(type)) return false;

        // Explicit always-blocked
        if (type == EntityType.f_20532_) return false;

        // Any registered type outside the Phayriosis Reborn namespace passes here, including this
        // mod's own types. Those are excluded only through isValidDisguiseSource.
        return true;
    }

    // -------------------------------------------------------------------------
    // Infection mob detection
    // -------------------------------------------------------------------------

    /**
     * Does this look like one of our own infection mobs?
     */
    public static boolean isInfectionMob(Entity entity) {
        if (entity == null) return false;

        // Any Phayriosis mob is an infection mob
        if (isPhayriosisEntity(entity)) return true;

        // Our own infection mobs
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (id == null) return false;
        // This matches this mod's own entity namespace.
        return id.toString().startsWith("phayriosis_cataclysm:");
    }

    /**
     * Is this a Phayriosis entity tagged as both basic and converted?
     */
    public static boolean isBasicConvertedParasite(Entity entity) {
        // Both tags are required; having just one gives false.
        return entity != null && isPhayriosisEntity(entity)
                && entity.m_6095_().m_204039_(BASIC_TAG)
                && entity.m_6095_().m_204039_(CONVERTED_TAG);
    }

    // -------------------------------------------------------------------------
    // Tier detection for scaling
    // -------------------------------------------------------------------------

    /**
     * Returns the parasite tier, or null if not a Phayriosis parasite.
     */
    public static PhayriosisTier getParasiteTier(Entity entity) {
        if (entity == null || !isPhayriosisEntity(entity)) return null;
        return getParasiteTier(entity.m_6095_());
    }

    public static PhayriosisTier getParasiteTier(EntityType<?> type) {
        if (type == null || !isPhayriosisEntityType(type)) return null;

        // The key is non-null here, because isPhayriosisEntityType returns true only for a
        // registered key.
        String idStr = ForgeRegistries.ENTITY_TYPES.getKey(type).toString();

        // Order matters: the first match wins, so a type tagged both elite and basic is PURE. The
        // name-based SEMI_PURE check runs before the decayed and morbid tags. ULTRA is never
        // returned.
        if (type.m_204039_(ELITE_TAG) || type.m_204039_(ELITE_PLUS_TAG))       return PhayriosisTier.PURE;
        if (type.m_204039_(PERENNIAL_TAG))                                      return PhayriosisTier.PERENNIAL;
        if (idStr.contains("victim") || idStr.contains("gory_"))                return PhayriosisTier.SEMI_PURE;
        if (type.m_204039_(DECAYED_TAG) || type.m_204039_(MORBID_TAG))          return PhayriosisTier.DECAYED;
        if (type.m_204039_(BASIC_TAG) || type.m_204039_(CONVERTED_TAG)
                || type.m_204039_(BASIC_PLUS_TAG) || type.m_204039_(ADVANCED_TAG)
                || type.m_204039_(ADVANCED_PLUS_TAG))                           return PhayriosisTier.BASIC;

        // A Phayriosis Reborn type with no matching tag or keyword also yields null, the same as a
        // non-Phayriosis type.
        return null;
    }

    /**
     * Returns the next tier in the evolution chain.
     */
    public static PhayriosisTier getNextTier(PhayriosisTier tier) {
        if (tier == null) return null;
        // A switch expression over an enum must cover every constant. Adding a tier without a case
        // here will not compile. PURE, PERENNIAL and ULTRA map to themselves.
        return switch (tier) {
            case BASIC -> PhayriosisTier.DECAYED;
            case DECAYED -> PhayriosisTier.SEMI_PURE;
            case SEMI_PURE -> PhayriosisTier.PURE;
            case PURE -> PhayriosisTier.PURE;
            case PERENNIAL -> PhayriosisTier.PERENNIAL;
            case ULTRA -> PhayriosisTier.ULTRA;
        };
    }

    // -------------------------------------------------------------------------
    // Entity classification helpers
    // -------------------------------------------------------------------------

    /**
     * Returns true if this entity is neither an infection mob nor a player.
     */
    public static boolean isVanillaMob(Entity entity) {
        if (entity == null) return false;
        // Any non-player entity outside the two infection namespaces counts, including other mods'
        // mobs and non-living entities.
        return !isInfectionMob(entity) && !(entity instanceof Player);
    }

    /**
     * Returns true if the entity is a vanilla farm animal.
     */
    public static boolean isFarmAnimal(Entity entity) {
        if (entity == null) return false;
        // The full ids are compared, namespace included, so only the listed vanilla types match.
        String id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()).toString();
        return FARM_ANIMALS.contains(id);
    }

    /**
     * Returns true if this entity is a villager.
     */
    public static boolean isVillager(Entity entity) {
        // Subclasses of Villager also count.
        return entity instanceof Villager;
    }

    /**
     * The entity's type id as "namespace:path", or null if its type is not registered.
     */
    public static String getEntityId(Entity entity) {
        if (entity == null) return null;
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return id == null ? null : id.toString();
    }

    // -------------------------------------------------------------------------
    // Damage attribution
    // -------------------------------------------------------------------------

    /**
     * The living entity a damage source is credited to (a projectile's owner, not the
     * projectile), or null.
     */
    public static LivingEntity getAttacker(DamageSource source) {
        if (source == null) return null;
        return source.m_7639_() instanceof LivingEntity living ? living : null;
    }

    /**
     * Damage with neither a causing nor a direct entity, as scripted auras deal it. This mod's
     * own Hemolysis and Holy Infection damage never counts.
     */
    public static boolean isUnattributedAuraDamage(DamageSource source) {
        if (source == null || source.m_7639_() != null || source.m_7640_() != null) return false;
        return !source.m_276093_(ModDamageTypes.HEMOLYSIS) && !source.m_276093_(ModDamageTypes.HOLY_INFECTION);
    }

    /**
     * The nearest living Infection Mob, within the configured follow range, whose target is
     * this victim; null if none.
     */
    public static LivingEntity findTargetingInfectionMob(ServerLevel level, LivingEntity victim) {
        Mob nearest = null;
        double best = Double.MAX_VALUE;
        for (Mob mob : level.m_6443_(Mob.class, victim.m_20191_().m_82400_(Config.PHA_FOLLOW_RANGE.get()),
                mob -> mob.m_6084_() && mob.m_5448_() == victim && isInfectionMob(mob))) {
            double distance = mob.m_20280_(victim);
            if (distance < best) {
                best = distance;
                nearest = mob;
            }
        }
        return nearest;
    }

    // -------------------------------------------------------------------------
    // Block detection
    // -------------------------------------------------------------------------

    /**
     * Is this block part of the Phayriosis Reborn infection system?
     * Matches Phayriosis blocks whose path contains a known infection keyword.
     */
    public static boolean isPhayriosisInfectionBlock(Block block) {
        if (block == null) return false;
        String idStr = ForgeRegistries.BLOCKS.getKey(block).toString();
        // Only blocks in the Phayriosis Reborn namespace are considered. Keywords are then matched
        // against the path alone.
        if (!idStr.startsWith(PHAYRIOSIS_PREFIX)) return false;

        String path = idStr.substring(PHAYRIOSIS_PREFIX.length()).toLowerCase();
        // These are substring matches, so a broad keyword such as "nest" matches any path that
        // contains it.
        return path.contains("tumor")
                || path.contains("infestation")
                || path.contains("converted_")
                || path.contains("phayrilesh")
                || path.contains("phayrium")
                || path.contains("phayross")
                || path.contains("phayrost")
                || path.contains("veinroots")
                || path.contains("blood_blister")
                || path.contains("nest")
                || path.contains("parasitic_webbing")
                || path.contains("rotting");
    }

    /**
     * Is this block an infection block (Phayriosis or our own)?
     */
    public static boolean isInfectionBlock(Block block) {
        if (block == null) return false;
        if (isPhayriosisInfectionBlock(block)) return true;

        String idStr = ForgeRegistries.BLOCKS.getKey(block).toString();
        // Every block in this mod's namespace counts, with no keyword filter.
        return idStr.startsWith("phayriosis_cataclysm:");
    }
}
