// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.ParticleType (host not served).
package net.minecraft.core.particles;

import net.minecraftforge.registries.ForgeRegistries;

public class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;
    protected ParticleType(boolean overrideLimiter) { this.overrideLimiter = overrideLimiter; }
    public boolean getOverrideLimiter() { return overrideLimiter; }
    /**
     * Vanilla keeps Object's default text; this gives the registry id, or "null".
     */
    @Override public String toString() { Object key = ForgeRegistries.PARTICLE_TYPES.getKey(this); return String.valueOf(key); }
}
