// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.ThrowableProjectile (host not served): flies by its velocity (drag 0.99, gravity 0.03) and hits the first block or living entity on its path.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) { super(type, level); }

    protected float getGravity() { return 0.03F; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_213877_()) return;
        Vec3 v = m_20184_();
        double x = m_20185_(), y = m_20186_(), z = m_20189_();
        // Hits are sought only on the server, and no impact event is posted; Forge-patched
        // Minecraft's ThrowableProjectile checks on both sides and fires the projectile impact
        // event first.
        if (!m_9236_().m_5776_()) {
            HitResult hit = findHit(x, y, z, v.f_82479_, v.f_82480_, v.f_82481_);
            if (hit != null) m_6532_(hit);
        }
        double drag = isInFluid() ? 0.8 : 0.99;
        double ny = v.f_82480_ * drag - (m_20068_() ? 0 : getGravity());
        m_20334_(v.f_82479_ * drag, ny, v.f_82481_ * drag);
        m_6034_(x + v.f_82479_, y + v.f_82480_, z + v.f_82481_);
    }

    /** The nearer of: the first solid block the segment enters, the first living entity (box grown by 0.3) it crosses. */
    @Nullable
    private HitResult findHit(double x, double y, double z, double dx, double dy, double dz) {
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (len < 1.0E-7) return null;
        // Blocks are found by sampling the path every 0.05 blocks and testing whole cells with
        // isSolid, whereas Minecraft clips the ray against each block's collision shape.
        int steps = Math.max(1, (int) Math.ceil(len / 0.05));
        double blockT = 2;
        BlockPos blockPos = null, prev = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        Direction face = Direction.UP;
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            BlockPos p = new BlockPos((int) Math.floor(x + dx * t), (int) Math.floor(y + dy * t), (int) Math.floor(z + dz * t));
            if (i > 0 && p.equals(prev)) continue;
            if (isSolid(p)) {
                blockT = t; blockPos = p;
                if (p.m_123341_() != prev.m_123341_()) face = dx > 0 ? Direction.WEST : Direction.EAST;
                else if (p.m_123343_() != prev.m_123343_()) face = dz > 0 ? Direction.NORTH : Direction.SOUTH;
                else face = dy > 0 ? Direction.DOWN : Direction.UP;
                break;
            }
            prev = p;
        }
        AABB path = new AABB(Math.min(x, x + dx) - 1, Math.min(y, y + dy) - 1, Math.min(z, z + dz) - 1,
                Math.max(x, x + dx) + 1, Math.max(y, y + dy) + 1, Math.max(z, z + dz) + 1);
        Entity hitEntity = null;
        double entityT = blockT;
        for (Entity e : m_9236_().m_6443_(Entity.class, path, this::canHitEntity)) {
            double t = clipT(e.m_20191_(), 0.3, x, y, z, dx, dy, dz);
            if (t >= 0 && t < entityT) { entityT = t; hitEntity = e; }
        }
        if (hitEntity != null) return new EntityHitResult(hitEntity, new Vec3(x + dx * entityT, y + dy * entityT, z + dz * entityT));
        if (blockPos != null) return new BlockHitResult(new Vec3(x + dx * blockT, y + dy * blockT, z + dz * blockT), face, blockPos, false);
        return null;
    }

    /** Where (0..1) the segment first meets the box grown by g, or -1 (slab method). */
    private static double clipT(AABB b, double g, double x, double y, double z, double dx, double dy, double dz) {
        double[] min = {b.f_82288_ - g, b.f_82289_ - g, b.f_82290_ - g}, max = {b.f_82291_ + g, b.f_82292_ + g, b.f_82293_ + g};
        double[] o = {x, y, z}, d = {dx, dy, dz};
        double t0 = 0, t1 = 1;
        for (int a = 0; a < 3; a++) {
            if (Math.abs(d[a]) < 1.0E-12) {
                if (o[a] < min[a] || o[a] > max[a]) return -1;
                continue;
            }
            double ta = (min[a] - o[a]) / d[a], tb = (max[a] - o[a]) / d[a];
            t0 = Math.max(t0, Math.min(ta, tb));
            t1 = Math.min(t1, Math.max(ta, tb));
            if (t0 > t1) return -1;
        }
        return t0;
    }
}
