// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal (host not served): random strolls that avoid fluid spots.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) { super(mob, speed); }

    @Override
    protected boolean acceptable(BlockPos pos) {
        return mob.m_9236_().m_6425_(pos).isEmpty() && mob.m_9236_().m_6425_(pos.m_7495_()).isEmpty();
    }
}
