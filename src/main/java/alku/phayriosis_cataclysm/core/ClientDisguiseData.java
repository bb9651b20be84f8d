package alku.phayriosis_cataclysm.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/**
 * Client-side cache of which entities are currently disguised into which entity type.
 *
 * Keyed by entity ID.
 */
public class ClientDisguiseData {

    /** entityId -> disguise type ResourceLocation */
    private static final Map<Integer, ResourceLocation> DISGUISES = new ConcurrentHashMap<>();

    /**
     * A null type removes the entry, so one setter both sets and clears a disguise.
     * ConcurrentHashMap would reject a null value anyway.
     */
    public static void setDisguise(int entityId, ResourceLocation disguiseType) {
        if (disguiseType == null) {
            DISGUISES.remove(entityId);
        } else {
            DISGUISES.put(entityId, disguiseType);
        }
    }

    /**
     * Returns null when no disguise is cached for this entity ID.
     */
    public static ResourceLocation getDisguise(int entityId) {
        return DISGUISES.get(entityId);
    }

    public static void clear(int entityId) {
        DISGUISES.remove(entityId);
    }
}
