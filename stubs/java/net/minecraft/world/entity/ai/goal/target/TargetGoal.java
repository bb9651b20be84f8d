// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.goal.target.TargetGoal (host not served): keeps a target while it is attackable, in follow range and (if required) seen.
package net.minecraft.world.entity.ai.goal.target;

import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    @Nullable protected LivingEntity targetMob;
    protected int unseenMemoryTicks = 60;
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee) { this.mob = mob; this.mustSee = mustSee; }

    protected double getFollowDistance() { return mob.getAttributeValue(Attributes.f_22277_); }

    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) target = targetMob;
        // Vanilla also drops a target on the same team as the mob; this stub keeps it.
        if (target == null || !mob.canAttack(target)) return false;
        double d = getFollowDistance();
        if (mob.m_20280_(target) > d * d) return false;
        if (mustSee) {
            if (mob.m_21574_().m_148306_(target)) unseenTicks = 0;
            else if (++unseenTicks > unseenMemoryTicks) return false;
        }
        mob.m_6710_(target);
        return true;
    }

    @Override public void m_8056_() { unseenTicks = 0; }
    @Override public void m_8041_() { mob.m_6710_(null); targetMob = null; }

    /** Vanilla targeting conditions: alive, attackable, within range scaled by visibility, optionally in sight. */
    protected boolean canAttack(@Nullable LivingEntity target, boolean checkSight, double range) {
        // Vanilla also rejects targets outside the mob's home restriction area; this stub does not
        // check it.
        if (target == null || target == mob || !mob.canAttack(target)) return false;
        double r = Math.max(range * (target.isInvisible() ? 0.07 : 1.0), 2.0);
        if (range > 0 && mob.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_()) > r * r) return false;
        return !checkSight || mob.m_21574_().m_148306_(target);
    }
}
