// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageType (host not served): the data record of a damage type.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
    public DamageType(String msgId) { this(msgId, 0.1F); }
}
