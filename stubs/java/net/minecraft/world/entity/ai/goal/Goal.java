// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.goal.Goal (host not served).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    public enum Flag { MOVE, LOOK, JUMP, TARGET }

    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean m_8036_();
    public boolean m_8045_() { return m_8036_(); }
    public boolean isInterruptable() { return true; }
    public void m_8056_() { }
    public void m_8041_() { }
    public boolean requiresUpdateEveryTick() { return false; }
    public void m_8037_() { }
    public void m_7021_(EnumSet<Flag> flags) { this.flags.clear(); this.flags.addAll(flags); }
    public EnumSet<Flag> getFlags() { return flags; }

    public boolean canUse() { return m_8036_(); }
    public boolean canContinueToUse() { return m_8045_(); }
    public void start() { m_8056_(); }
    public void stop() { m_8041_(); }
    public void tick() { m_8037_(); }
    public void setFlags(EnumSet<Flag> flags) { m_7021_(flags); }

    @Override public String toString() { return getClass().getSimpleName(); }
}
