// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.goal.RandomStrollGoal (host not served): now and then walks to a random spot within 10 blocks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected final int interval;
    protected double wantedX, wantedY, wantedZ;

    public RandomStrollGoal(PathfinderMob mob, double speed) { this(mob, speed, 120); }
    public RandomStrollGoal(PathfinderMob mob, double speed, int interval) {
        this.mob = mob; this.speedModifier = speed; this.interval = interval;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_217043_().m_188503_(interval) != 0) return false;
        // Spots lie within 10 blocks on x and z at the mob's own height and need no path;
        // vanilla's helper also varies height by up to 7.
        for (int i = 0; i < 10; i++) {
            double x = mob.m_20185_() + mob.m_217043_().m_188503_(21) - 10, z = mob.m_20189_() + mob.m_217043_().m_188503_(21) - 10;
            if (acceptable(new BlockPos((int) Math.floor(x), (int) Math.floor(mob.m_20186_()), (int) Math.floor(z)))) {
                wantedX = x; wantedY = mob.m_20186_(); wantedZ = z;
                return true;
            }
        }
        return false;
    }

    protected boolean acceptable(BlockPos pos) { return true; }

    @Override public boolean m_8045_() { return !mob.m_21573_().m_26571_(); }
    @Override public void m_8056_() { mob.m_21573_().m_26519_(wantedX, wantedY, wantedZ, speedModifier); }
    @Override public void m_8041_() { mob.m_21573_().m_26573_(); }
}
