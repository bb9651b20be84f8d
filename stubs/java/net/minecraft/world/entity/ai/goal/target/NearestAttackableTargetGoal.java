// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal (host not served): the nearest matching entity within follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    @Nullable protected final Predicate<LivingEntity> selector;
    @Nullable protected LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) { this(mob, type, 10, mustSee, false, null); }
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee, Predicate<LivingEntity> selector) { this(mob, type, 10, mustSee, false, selector); }
    /**
     * mustReach is ignored here; in vanilla it makes the goal require a reachable path to a
     * target.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, int randomInterval, boolean mustSee, boolean mustReach, @Nullable Predicate<LivingEntity> selector) {
        super(mob, mustSee);
        this.targetType = type;
        // Vanilla halves the interval, rounding up, so the default 10 rolls 1 in 5; here it stays
        // 1 in 10.
        this.randomInterval = randomInterval;
        this.selector = selector;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (randomInterval > 0 && mob.m_217043_().m_188503_(randomInterval) != 0) return false;
        findTarget();
        return target != null;
    }

    protected void findTarget() {
        double d = getFollowDistance();
        double dy = Player.class.isAssignableFrom(targetType) ? d : 4.0;
        AABB b = mob.m_20191_();
        AABB box = new AABB(b.f_82288_ - d, b.f_82289_ - dy, b.f_82290_ - d, b.f_82291_ + d, b.f_82292_ + dy, b.f_82293_ + d);
        target = null;
        double best = Double.MAX_VALUE;
        for (T e : mob.m_9236_().m_6443_(targetType, box, e -> true)) {
            if (selector != null && !selector.test(e)) continue;
            if (!canAttack(e, true, d)) continue;
            double dist = e.m_20275_(mob.m_20185_(), mob.m_20188_(), mob.m_20189_());
            if (dist < best) { best = dist; target = e; }
        }
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(target);
        super.m_8056_();
    }

    public void setTarget(@Nullable LivingEntity target) { this.target = target; }
}
