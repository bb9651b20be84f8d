package alku.phayriosis_cataclysm.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Tracks per-entity-type counters for the disguise evolution system.
 *
 * Two counters per entity type:
 *   hurtByType = times a Phayriosis mob was HURT by this entity type
 *   hitType    = times a Phayriosis mob HIT this entity type
 *
 * Once both counters for a given entity type exceed THRESHOLD (300),
 * that entity type is available as a disguise.
 *
 * Stored in the overworld's saved data.
 */
public class DisguiseEvolutionData extends SavedData {

    private static final String DATA_NAME = "phayriosis_cataclysm_disguise_evolution";
    public static final int THRESHOLD = 300;

    /**
     * Keyed by the string form of the entity type, the same string saved as "Type". A concurrent
     * map lets saving iterate while counters are being recorded.
     */
    private final Map<String, Counter> counters = new ConcurrentHashMap<>();

    private static class Counter {
        int hurtByType = 0;
        int hitType = 0;
    }

    public static DisguiseEvolutionData load(CompoundTag tag) {
        DisguiseEvolutionData data = new DisguiseEvolutionData();
        // Tag type 10 selects compound entries, one per entity type.
        ListTag entries = tag.m_128437_("Entries", 10);
        for (int i = 0; i < entries.size(); i++) {
            CompoundTag entry = entries.m_128728_(i);
            String typeStr = entry.m_128461_("Type");
            // Keys that do not parse as a ResourceLocation are dropped on load. Missing counter
            // fields read back as 0.
            if (ResourceLocation.m_135820_(typeStr) == null) continue;
            Counter c = new Counter();
            c.hurtByType = entry.m_128451_("HurtByType");
            c.hitType = entry.m_128451_("HitType");
            data.counters.put(typeStr, c);
        }
        return data;
    }

    /**
     * This always resolves to the overworld, whatever level is passed in. Every dimension
     * therefore shares one set of counters.
     */
    public static DisguiseEvolutionData get(ServerLevel serverLevel) {
        ServerLevel overworld = serverLevel.m_7654_().m_129783_();
        return overworld.m_8895_().m_164861_(
                DisguiseEvolutionData::load,
                DisguiseEvolutionData::new,
                DATA_NAME
        );
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag entries = new ListTag();
        for (Map.Entry<String, Counter> e : counters.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Type", e.getKey());
            entry.m_128405_("HurtByType", e.getValue().hurtByType);
            entry.m_128405_("HitType", e.getValue().hitType);
            entries.add(entry);
        }
        tag.m_128365_("Entries", entries);
        return tag;
    }

    // -------------------------------------------------------------------------
    // Recording
    // -------------------------------------------------------------------------

    /** Records that a Phayriosis mob was hurt by an entity of the given type. */
    public void recordPhayriosisHurtBy(ResourceLocation attackerType) {
        if (attackerType == null) return;
        // The type is stored as its string form so it matches the key read back in load.
        Counter c = counters.computeIfAbsent(attackerType.toString(), k -> new Counter());
        c.hurtByType++;
        // Marks the data for saving. This happens on every record, not only when a threshold is
        // crossed.
        m_77762_();
    }

    /** Records that a Phayriosis mob hit an entity of the given type. */
    public void recordPhayriosisHit(ResourceLocation targetType) {
        if (targetType == null) return;
        Counter c = counters.computeIfAbsent(targetType.toString(), k -> new Counter());
        c.hitType++;
        m_77762_();
    }

    // -------------------------------------------------------------------------
    // Queries
    // -------------------------------------------------------------------------

    /**
     * Returns all entity types that have exceeded the THRESHOLD for BOTH
     * counters. These are unlocked as disguise options.
     */
    public List<ResourceLocation> getUnlockedDisguises() {
        List<ResourceLocation> result = new ArrayList<>();
        for (Map.Entry<String, Counter> e : counters.entrySet()) {
            Counter c = e.getValue();
            // The comparison is strict, so a type needs 301 of each counter. Reaching exactly 300
            // is not enough.
            if (c.hurtByType > THRESHOLD && c.hitType > THRESHOLD) {
                // A key that no longer parses is skipped, not returned as null.
                ResourceLocation loc = ResourceLocation.m_135820_(e.getKey());
                if (loc != null) result.add(loc);
            }
        }
        return result;
    }
}
