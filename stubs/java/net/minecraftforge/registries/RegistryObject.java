// Stand-in for Forge's net.minecraftforge.registries.RegistryObject (host not served): a lazily bound registry entry.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private T value;

    RegistryObject(ResourceLocation name) { this.name = name; }

    /** Throws until its registry has fired. */
    @Override
    public T get() { return Objects.requireNonNull(value, () -> "Registry Object not present: " + name); }

    @SuppressWarnings("unchecked")
    void updateReference(Registry<?> registry) { value = (T) registry.get(name); }

    public ResourceLocation getId() { return name; }
    @Override public String toString() { return "RegistryObject[" + name + "]"; }
}
