/*
 * Movement goal that draws a mob toward the closest other mob of its own class found in its
 * bounding box grown by SEARCH_RADIUS, but only while that ally is farther than FOLLOW_DIST. The
 * start check refuses while the cooldown runs or while the mob has a target passing m_6084_, then
 * scans, stores the leader and reports whether it is out of range. The start and tick methods path
 * toward the leader at speed 0.8. The stop method clears the leader and sets a randomised
 * cooldown.
 */
package alku.phayriosis_cataclysm.entity.ai;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public class PackBehaviorGoal extends Goal {

    private final Mob mob;
    private Mob leader;
    /**
     * Counted down by one per start-check call, and only set in the stop method.
     */
    private int cooldown;
    private static final double SEARCH_RADIUS = 16.0;
    private static final double FOLLOW_DIST = 4.0;

    public PackBehaviorGoal(Mob mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        if (mob.m_5448_() != null && mob.m_5448_().m_6084_()) {
            return false;
        }
        List<? extends Mob> allies = mob.m_9236_().m_6443_(
                mob.getClass(), mob.m_20191_().m_82400_(SEARCH_RADIUS),
                other -> other != mob && other.m_6084_() && !other.m_213877_()
        );
        if (allies.isEmpty()) return false;

        // Cleared before the scan so a leader from an earlier search cannot survive an empty or
        // changed result.
        leader = null;
        double best = Double.MAX_VALUE;
        for (Mob ally : allies) {
            double distSq = mob.m_20280_(ally);
            if (distSq < best) {
                best = distSq;
                leader = ally;
            }
        }
        // The leader is kept even when this returns false, but the next call rescans.
        return leader != null && mob.m_20270_(leader) > FOLLOW_DIST;
    }

    @Override
    public boolean m_8045_() {
        return leader != null && leader.m_6084_()
                && mob.m_5448_() == null
                && mob.m_20270_(leader) > FOLLOW_DIST;
    }

    @Override
    public void m_8056_() {
        mob.m_21573_().m_5624_(leader, 0.8);
    }

    @Override
    public void m_8041_() {
        leader = null;
        cooldown = 40 + mob.m_217043_().m_188503_(40);
    }

    @Override
    public void m_8037_() {
        if (leader == null || !leader.m_6084_()) return;
        if (mob.m_20270_(leader) > FOLLOW_DIST) {
            mob.m_21573_().m_5624_(leader, 0.8);
        }
    }
}
