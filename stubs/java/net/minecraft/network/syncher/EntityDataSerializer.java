// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.EntityDataSerializer (host not served): copies a synched value.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default T copy(T value) { return value; }
    default EntityDataAccessor<T> createAccessor(int id) { return new EntityDataAccessor<>(id, this); }
}
