// Stand-in for Minecraft 1.20.1's net.minecraft.util.RandomSource (host not served): random numbers backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() { return new Impl(new Random()); }

    Random source();

    default int m_188503_(int bound) { return source().nextInt(bound); }
    default float m_188501_() { return source().nextFloat(); }
    default double m_188500_() { return source().nextDouble(); }

    record Impl(Random source) implements RandomSource {}
}
