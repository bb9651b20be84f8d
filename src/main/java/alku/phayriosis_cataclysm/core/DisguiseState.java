package alku.phayriosis_cataclysm.core;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * NBT-based disguise state helper.
 * Stores all disguise data directly in the entity's PersistentData compound tag.
 *
 * NBT keys written to LivingEntity.getPersistentData():
 *   - "PhayriosisCataclysmDisguiseActive"  (boolean)
 *   - "PhayriosisCataclysmDisguiseType"    (String, ResourceLocation toString)
 *   - "PhayriosisCataclysmDisguiseRolled"  (boolean)
 */
public class DisguiseState {

    private static final String ACTIVE_KEY  = "PhayriosisCataclysmDisguiseActive";
    private static final String TYPE_KEY    = "PhayriosisCataclysmDisguiseType";
    private static final String ROLLED_KEY  = "PhayriosisCataclysmDisguiseRolled";

    // -------------------------------------------------------------------------
    // Queries
    // -------------------------------------------------------------------------

    public static boolean isActive(LivingEntity entity) {
        CompoundTag tag = entity.getPersistentData();
        // Both the flag and a parseable type are required. A set flag with a missing or unparsable
        // type reads as not active.
        return tag.m_128471_(ACTIVE_KEY) && getDisguiseType(entity) != null;
    }

    public static ResourceLocation getDisguiseType(LivingEntity entity) {
        String typeStr = entity.getPersistentData().m_128461_(TYPE_KEY);
        // A missing key reads back as empty and maps to null. An unparsable string also gives
        // null.
        return typeStr.isEmpty() ? null : ResourceLocation.m_135820_(typeStr);
    }

    // -------------------------------------------------------------------------
    // Mutations
    // -------------------------------------------------------------------------

    /**
     * Activates a disguise on the given entity and marks it as rolled so the
     * initial disguise roll is skipped.
     */
    public static void activate(LivingEntity entity, ResourceLocation disguiseType) {
        // A null type leaves the entity unchanged. It does not clear an existing disguise; use
        // deactivate for that.
        if (disguiseType == null) return;
        CompoundTag tag = entity.getPersistentData();
        tag.m_128379_(ACTIVE_KEY, true);
        tag.m_128359_(TYPE_KEY, disguiseType.toString());
        tag.m_128379_(ROLLED_KEY, true);

        // Mark invisible so the vanilla model doesn't render simultaneously
        entity.m_6842_(true);
    }

    /**
     * The type key is removed as well as the flag, so getDisguiseType returns null afterwards.
     * This always makes the entity visible, even if it was invisible for another reason.
     */
    public static void deactivate(LivingEntity entity) {
        CompoundTag tag = entity.getPersistentData();
        tag.m_128379_(ACTIVE_KEY, false);
        tag.m_128473_(TYPE_KEY);
        // Keep ROLLED set so the initial roll is not repeated
        tag.m_128379_(ROLLED_KEY, true);

        // Restore normal visibility
        entity.m_6842_(false);
    }

    // -------------------------------------------------------------------------
    // Initial-roll tracking
    // -------------------------------------------------------------------------

    public static boolean hasRolled(LivingEntity entity) {
        // An absent key reads as false, so a new entity has not rolled yet.
        return entity.getPersistentData().m_128471_(ROLLED_KEY);
    }

    /** Marks this entity as having already completed its initial disguise roll. */
    public static void markRolled(LivingEntity entity) {
        entity.getPersistentData().m_128379_(ROLLED_KEY, true);
    }
}
