// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.goal.FloatGoal (host not served): swims up in fluids.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) { this.mob = mob; m_7021_(EnumSet.of(Flag.JUMP)); }

    @Override public boolean m_8036_() { return mob.isInFluid(); }
    @Override public boolean requiresUpdateEveryTick() { return true; }
    @Override public void m_8037_() { if (mob.m_217043_().m_188501_() < 0.8F) mob.setJumping(true); }
}
