// Stand-in for Minecraft 1.20.1's net.minecraft.core.Holder (host not served): a registered value with its key.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();
    boolean is(ResourceKey<T> key);
    boolean is(TagKey<T> tag);
    Optional<ResourceKey<T>> unwrapKey();

    class Reference<T> implements Holder<T> {
        private final Registry<T> owner;
        private final ResourceKey<T> key;
        private T value;

        Reference(Registry<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        void bindValue(T value) { this.value = value; }
        public ResourceKey<T> key() { return key; }
        /**
         * An unbound value gives null in this stub, unlike Minecraft, which throws
         * IllegalStateException.
         */
        public T value() { return value; }
        public boolean is(ResourceKey<T> other) { return key == other; }
        public boolean is(TagKey<T> tag) { return owner.isInTag(tag, value); }
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
