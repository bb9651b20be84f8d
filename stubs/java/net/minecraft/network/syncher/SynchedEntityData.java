// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.SynchedEntityData (host not served): per-entity values keyed by ids allocated per class as vanilla.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ENTITY_ID_POOL = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> items = new HashMap<>();
    private boolean dirty;

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        int id;
        if (ENTITY_ID_POOL.containsKey(clazz)) id = ENTITY_ID_POOL.get(clazz) + 1;
        else {
            id = 0;
            for (Class<?> c = clazz; c != Entity.class && c != null; ) {
                c = c.getSuperclass();
                if (ENTITY_ID_POOL.containsKey(c)) { id = ENTITY_ID_POOL.get(c) + 1; break; }
            }
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        ENTITY_ID_POOL.put(clazz, id);
        return serializer.createAccessor(id);
    }
    public static <T> EntityDataAccessor<T> defineId(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) { return m_135353_(clazz, serializer); }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (items.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
        items.put(key.id(), value);
    }
    public <T> void define(EntityDataAccessor<T> key, T value) { m_135372_(key, value); }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!items.containsKey(key.id())) throw new IllegalArgumentException("Could not find data value for " + key.id() + " in " + entity);
        return (T) items.get(key.id());
    }
    public <T> T get(EntityDataAccessor<T> key) { return m_135370_(key); }

    /**
     * The entity is never told of the change here; vanilla calls its onSyncedDataUpdated whenever
     * the value differs.
     */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!items.containsKey(key.id())) throw new IllegalArgumentException("Could not find data value for " + key.id() + " in " + entity);
        if (!java.util.Objects.equals(items.put(key.id(), key.serializer().copy(value)), value)) dirty = true;
    }
    public <T> void set(EntityDataAccessor<T> key, T value) { m_135381_(key, value); }

    public boolean isDirty() { return dirty; }
}
