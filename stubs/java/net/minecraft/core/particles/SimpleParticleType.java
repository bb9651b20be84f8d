// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.SimpleParticleType (host not served): a particle without options.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) { super(overrideLimiter); }
    @Override public SimpleParticleType getType() { return this; }
    @Override public String writeToString() { return toString(); }
}
