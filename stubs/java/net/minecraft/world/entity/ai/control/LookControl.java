// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.control.LookControl (host not served): turns the head toward a wanted point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    protected float yMaxRotSpeed = 10.0F, xMaxRotAngle = 40.0F;
    protected int lookAtCooldown;
    protected double wantedX, wantedY, wantedZ;

    public LookControl(Mob mob) { this.mob = mob; }

    /**
     * Always uses 10 and 40, whereas vanilla takes the mob's own head rotation speed and maximum
     * head pitch.
     */
    public void m_24946_(double x, double y, double z) { m_24950_(x, y, z, 10.0F, 40.0F); }
    public void m_24950_(double x, double y, double z, float yMax, float xMax) {
        wantedX = x; wantedY = y; wantedZ = z;
        yMaxRotSpeed = yMax; xMaxRotAngle = xMax;
        lookAtCooldown = 2;
    }
    public void m_148051_(Entity e) { m_24946_(e.m_20185_(), eyeY(e), e.m_20189_()); }
    public void m_24960_(Entity e, float yMax, float xMax) { m_24950_(e.m_20185_(), eyeY(e), e.m_20189_(), yMax, xMax); }
    public void setLookAt(double x, double y, double z) { m_24946_(x, y, z); }
    public void setLookAt(Entity e) { m_148051_(e); }
    public void setLookAt(Entity e, float yMax, float xMax) { m_24960_(e, yMax, xMax); }

    private static double eyeY(Entity e) { return e instanceof LivingEntity ? e.m_20188_() : e.m_20186_() + e.m_20206_() / 2.0; }

    public void tick() {
        // With no look request pending nothing turns, whereas vanilla swings the head back toward
        // the body.
        if (lookAtCooldown <= 0) return;
        lookAtCooldown--;
        double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.m_20188_(), dz = wantedZ - mob.m_20189_();
        double h = Math.sqrt(dx * dx + dz * dz);
        if (h > 1.0E-5) mob.f_20885_ = rotlerp(mob.f_20885_, (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F, yMaxRotSpeed);
        mob.m_146926_(rotlerp(mob.m_146909_(), (float) -(Math.atan2(dy, h) * 180.0 / Math.PI), xMaxRotAngle));
    }

    protected static float rotlerp(float from, float to, float max) {
        float d = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-max, Math.min(max, d));
    }
}
