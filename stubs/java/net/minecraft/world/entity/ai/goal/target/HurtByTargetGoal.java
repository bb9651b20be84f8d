// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal (host not served): targets the last attacker, optionally alerting same-type mobs.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.AABB;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private boolean alertSameType;
    private int timestamp;
    private Class<?>[] toIgnoreAlert = new Class<?>[0];

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    public HurtByTargetGoal m_26044_(Class<?>... toIgnoreAlert) {
        alertSameType = true;
        this.toIgnoreAlert = toIgnoreAlert;
        return this;
    }
    public HurtByTargetGoal setAlertOthers(Class<?>... toIgnoreAlert) { return m_26044_(toIgnoreAlert); }

    @Override
    public boolean m_8036_() {
        LivingEntity attacker = mob.getLastHurtByMob();
        // Vanilla also refuses a player attacker while the universalAnger game rule is on; no such
        // check here.
        if (mob.getLastHurtByMobTimestamp() == timestamp || attacker == null) return false;
        for (Class<?> c : toIgnoreDamage) if (c.isAssignableFrom(attacker.getClass())) return false;
        return canAttack(attacker, false, 0);
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(mob.getLastHurtByMob());
        targetMob = mob.m_5448_();
        timestamp = mob.getLastHurtByMobTimestamp();
        unseenMemoryTicks = 300;
        if (alertSameType) alertOthers();
        super.m_8056_();
    }

    protected void alertOthers() {
        double d = getFollowDistance();
        AABB b = new AABB(mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), mob.m_20185_() + 1, mob.m_20186_() + 1, mob.m_20189_() + 1);
        AABB box = new AABB(b.f_82288_ - d, b.f_82289_ - 10, b.f_82290_ - d, b.f_82291_ + d, b.f_82292_ + 10, b.f_82293_ + d);
        LivingEntity attacker = mob.getLastHurtByMob();
        for (Mob other : mob.m_9236_().m_6443_(mob.getClass(), box, e -> true)) {
            // Vanilla skips mobs allied to the attacker and, for tamed animals, ones with another
            // owner; here they are alerted.
            if (other == mob || other.m_5448_() != null || attacker == null) continue;
            boolean ignored = false;
            for (Class<?> c : toIgnoreAlert) if (other.getClass() == c) ignored = true;
            if (!ignored) other.m_6710_(attacker);
        }
    }
}
