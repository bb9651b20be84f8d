// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.navigation.PathNavigation (host not served): no pathfinding, walks straight toward the goal at speed x movement speed.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    @Nullable private Entity targetEntity;
    private double tx, ty, tz, speedModifier;
    private boolean active;
    private int stuckTicks;
    private double lastX, lastZ;

    public PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }

    /**
     * Always succeeds and builds no path, where vanilla returns false when no path to the point is
     * found.
     */
    public boolean m_26519_(double x, double y, double z, double speed) {
        targetEntity = null;
        tx = x; ty = y; tz = z;
        speedModifier = speed;
        active = true;
        return true;
    }
    public boolean moveTo(double x, double y, double z, double speed) { return m_26519_(x, y, z, speed); }

    public boolean m_5624_(Entity entity, double speed) {
        if (entity.m_9236_() != mob.m_9236_()) return false;
        targetEntity = entity;
        speedModifier = speed;
        active = true;
        return true;
    }
    public boolean moveTo(Entity entity, double speed) { return m_5624_(entity, speed); }

    public boolean m_26571_() { return !active; }
    public boolean isDone() { return m_26571_(); }
    public boolean isInProgress() { return active; }
    public void m_26573_() { active = false; targetEntity = null; }
    public void stop() { m_26573_(); }
    public void setSpeedModifier(double speed) { speedModifier = speed; }

    /** One step straight toward the goal (an entity goal follows it); done once within reach. */
    public void tick() {
        if (!active) return;
        if (targetEntity != null) {
            if (targetEntity.m_213877_()) { m_26573_(); return; }
            tx = targetEntity.m_20185_(); ty = targetEntity.m_20186_(); tz = targetEntity.m_20189_();
        }
        double dx = tx - mob.m_20185_(), dz = tz - mob.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        double stopAt = targetEntity != null ? (mob.m_20205_() + targetEntity.m_20205_()) / 2.0
                : Math.max(0.5, mob.m_20205_() > 0.75F ? mob.m_20205_() / 2.0F : 0.75F - mob.m_20205_() / 2.0F);
        if (dist <= stopAt && Math.abs(ty - mob.m_20186_()) < 1.5) {
            // An entity goal never finishes by arriving here, so isDone stays false until stopped;
            // vanilla's path to an entity ends once reached.
            if (targetEntity == null) m_26573_();
            return;
        }
        if (dist <= 1.0E-4) return;
        double step = Math.min(dist - (targetEntity != null ? stopAt : 0), speedModifier * mob.getAttributeValue(Attributes.f_22279_));
        mob.walk(dx / dist * step, dz / dist * step);
        if (++stuckTicks >= 60) {
            boolean stuck = Math.abs(mob.m_20185_() - lastX) + Math.abs(mob.m_20189_() - lastZ) < 0.5 && targetEntity == null;
            stuckTicks = 0; lastX = mob.m_20185_(); lastZ = mob.m_20189_();
            if (stuck) { m_26573_(); return; }
        }
        if (mob.horizontalCollision && mob.m_20096_() || mob.isInFluid() && ty > mob.m_20186_()) mob.setJumping(true);
    }
}
