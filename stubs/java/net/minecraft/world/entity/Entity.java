// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Entity (host not served): position, box, motion, block collisions, fire, saving.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    private double x, y, z;
    private float yRot, xRot;
    public double f_19854_, f_19855_, f_19856_;
    public float f_19859_, f_19860_;
    private AABB bb;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    public int f_19797_;
    public int f_19802_;
    private boolean onGround;
    public boolean horizontalCollision, verticalCollision;
    private int remainingFireTicks;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private boolean silent, invisible, noGravity, invulnerable;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        setPos(0, 0, 0);
        m_8097_();
    }

    // ---- identity ----
    public int m_19879_() { return id; }
    public int getId() { return m_19879_(); }
    public void setId(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public UUID getUUID() { return m_20148_(); }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public Level level() { return m_9236_(); }
    public void setLevel(Level level) { this.level = level; }
    @Nullable public MinecraftServer getServer() { return level.m_7654_(); }
    public RandomSource m_217043_() { return random; }
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }
    public Component m_7755_() { return type.getDescription(); }
    public Component getName() { return m_7755_(); }
    public DamageSources m_269291_() { return level.m_269111_(); }
    public DamageSources damageSources() { return m_269291_(); }
    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    // ---- position and box ----
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double getX() { return m_20185_(); }
    public double getY() { return m_20186_(); }
    public double getZ() { return m_20189_(); }
    public float getEyeHeight() { return type.getEyeHeight(); }
    public double m_20188_() { return y + getEyeHeight(); }
    public float m_20205_() { return type.getWidth(); }
    public float m_20206_() { return type.getHeight(); }
    public AABB m_20191_() { return bb; }
    public AABB getBoundingBox() { return m_20191_(); }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public BlockPos blockPosition() { return m_20183_(); }

    public void m_6034_(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        double w = m_20205_() / 2.0;
        this.bb = new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }
    public void setPos(double x, double y, double z) { m_6034_(x, y, z); }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        f_19854_ = x; f_19855_ = y; f_19856_ = z;
        m_146922_(yRot); m_146926_(xRot);
        f_19859_ = yRot; f_19860_ = xRot;
    }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void m_20334_(double dx, double dy, double dz) { m_20256_(new Vec3(dx, dy, dz)); }

    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }

    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }
    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    public double distanceToSqr(Entity e) { return m_20280_(e); }

    // ---- flags ----
    public void m_20225_(boolean silent) { this.silent = silent; }
    public boolean isSilent() { return silent; }
    public void m_6842_(boolean invisible) { this.invisible = invisible; }
    public boolean isInvisible() { return invisible; }
    public boolean m_20068_() { return noGravity; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean fireImmune() { return type.fireImmune(); }
    public void m_8127_() { } // no vehicles in the stand-in: nothing to leave

    // ---- fire ----
    public void m_7311_(int ticks) { remainingFireTicks = ticks; }

    // ---- removal ----
    public void remove(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    public void m_146870_() { remove(RemovalReason.DISCARDED); }
    public void discard() { m_146870_(); }
    public boolean m_213877_() { return removalReason != null; }
    public boolean isRemoved() { return m_213877_(); }
    @Nullable public RemovalReason getRemovalReason() { return removalReason; }
    public boolean m_6084_() { return !m_213877_(); }
    public boolean isAlive() { return m_6084_(); }
    public void kill() { remove(RemovalReason.KILLED); }

    // ---- damage ----
    public boolean isInvulnerableTo(DamageSource source) {
        // Invulnerability gives way only to the bypass tag here; in vanilla, damage from a
        // creative-mode player also gets through.
        return m_213877_() || invulnerable && !source.is(DamageSource.BYPASSES_INVULNERABILITY)
                || source.is(DamageSource.IS_FIRE) && fireImmune();
    }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public final boolean hurt(DamageSource source, float amount) { return m_6469_(source, amount); }

    // ---- ticking ----
    /** Host entry point: the level calls this once per tick. */
    public final void tick() {
        f_19797_++;
        m_8119_();
    }
    public void m_8119_() { baseTick(); }

    public void baseTick() {
        f_19854_ = x; f_19855_ = y; f_19856_ = z;
        f_19859_ = yRot; f_19860_ = xRot;
        if (y < -128) { onBelowWorld(); return; }
        if (level.m_5776_()) return;
        // Any fluid puts the fire out here, lava included; vanilla puts it out in water but not in
        // lava.
        if (isInFluid()) remainingFireTicks = 0;
        if (remainingFireTicks > 0) {
            if (fireImmune()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                if (remainingFireTicks % 20 == 0) m_6469_(m_269291_().onFire(), 1.0F);
                remainingFireTicks--;
            }
        }
        // Block contact runs on every server tick here, whereas vanilla triggers it from move().
        checkInsideBlocks();
    }

    protected void onBelowWorld() { m_146870_(); }

    public boolean isInFluid() {
        return !level.m_6425_(m_20183_()).isEmpty();
    }

    protected void checkInsideBlocks() {
        forEachBlock(bb, 1.0E-7, (pos, state) -> {
            if (!state.m_60795_()) state.entityInside(level, pos, this);
            return !m_213877_();
        });
    }

    interface BlockVisitor { boolean visit(BlockPos pos, BlockState state); }

    /** Visits every block the box (shrunk by eps) touches; stops when the visitor answers false. */
    void forEachBlock(AABB box, double eps, BlockVisitor v) {
        int x0 = (int) Math.floor(box.f_82288_ + eps), x1 = (int) Math.floor(box.f_82291_ - eps);
        int y0 = (int) Math.floor(box.f_82289_ + eps), y1 = (int) Math.floor(box.f_82292_ - eps);
        int z0 = (int) Math.floor(box.f_82290_ + eps), z1 = (int) Math.floor(box.f_82293_ - eps);
        for (int bx = x0; bx <= x1; bx++) for (int by = y0; by <= y1; by++) for (int bz = z0; bz <= z1; bz++) {
            BlockPos pos = new BlockPos(bx, by, bz);
            if (!v.visit(pos, level.m_8055_(pos))) return;
        }
    }

    /** A block stops sight and projectiles when its collision shape is not empty. */
    public boolean isSolid(BlockPos pos) {
        return !level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }

    /** Moves by (dx,dy,dz) clipping against the blocks' collision boxes: Y first, then X, then Z (as vanilla). */
    public void move(double dx, double dy, double dz) {
        // Only block shapes clip the move here, with no stepping up ledges, no world border and no
        // collision with entities; vanilla's collide handles all three.
        AABB box = bb;
        List<double[]> solids = new ArrayList<>();
        AABB sweep = new AABB(Math.min(box.f_82288_, box.f_82288_ + dx), Math.min(box.f_82289_, box.f_82289_ + dy),
                Math.min(box.f_82290_, box.f_82290_ + dz), Math.max(box.f_82291_, box.f_82291_ + dx),
                Math.max(box.f_82292_, box.f_82292_ + dy), Math.max(box.f_82293_, box.f_82293_ + dz));
        forEachBlock(sweep, -1.0E-7, (pos, state) -> {
            for (AABB s : state.m_60812_(level, pos).toAabbs()) {
                solids.add(new double[]{pos.m_123341_() + s.f_82288_, pos.m_123342_() + s.f_82289_, pos.m_123343_() + s.f_82290_,
                        pos.m_123341_() + s.f_82291_, pos.m_123342_() + s.f_82292_, pos.m_123343_() + s.f_82293_});
            }
            return true;
        });
        double[] b = {box.f_82288_, box.f_82289_, box.f_82290_, box.f_82291_, box.f_82292_, box.f_82293_};
        double ndy = clip(solids, b, 1, dy); b[1] += ndy; b[4] += ndy;
        // X is always clipped before Z here; vanilla clips Z first when the move is longer along Z
        // than along X.
        double ndx = clip(solids, b, 0, dx); b[0] += ndx; b[3] += ndx;
        double ndz = clip(solids, b, 2, dz); b[2] += ndz; b[5] += ndz;
        horizontalCollision = ndx != dx || ndz != dz;
        verticalCollision = ndy != dy;
        onGround = verticalCollision && dy < 0;
        m_6034_((b[0] + b[3]) / 2.0, b[1], (b[2] + b[5]) / 2.0);
        Vec3 v = deltaMovement;
        m_20334_(ndx != dx ? 0 : v.f_82479_, ndy != dy ? 0 : v.f_82480_, ndz != dz ? 0 : v.f_82481_);
    }

    private static double clip(List<double[]> solids, double[] b, int axis, double d) {
        if (d == 0) return 0;
        for (double[] s : solids) {
            boolean overlap = true;
            for (int a = 0; a < 3; a++) {
                if (a == axis) continue;
                if (b[a + 3] <= s[a] + 1.0E-7 || b[a] >= s[a + 3] - 1.0E-7) { overlap = false; break; }
            }
            if (!overlap) continue;
            if (d > 0 && b[axis + 3] <= s[axis] + 1.0E-7) d = Math.min(d, s[axis] - b[axis + 3]);
            else if (d < 0 && b[axis] >= s[axis + 3] - 1.0E-7) d = Math.max(d, s[axis + 3] - b[axis]);
        }
        return d;
    }

    /** True when no solid block lies on the segment (sampled every 0.1 block). */
    public boolean clearPath(double x0, double y0, double z0, double x1, double y1, double z1) {
        double dx = x1 - x0, dy = y1 - y0, dz = z1 - z0;
        int steps = (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz) / 0.1);
        BlockPos last = null;
        for (int i = 1; i <= steps; i++) {
            double t = (double) i / steps;
            BlockPos p = new BlockPos((int) Math.floor(x0 + dx * t), (int) Math.floor(y0 + dy * t), (int) Math.floor(z0 + dz * t));
            if (p.equals(last)) continue;
            last = p;
            if (isSolid(p)) return false;
        }
        return true;
    }

    // ---- saving ----
    public boolean save(CompoundTag tag) {
        // Any removed entity refuses to save here, whereas vanilla still saves one removed as
        // UNLOADED_TO_CHUNK, because that reason allows saving.
        if (m_213877_() || !type.canSerialize()) return false;
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        if (key == null) return false;
        tag.m_128359_("id", key.toString());
        saveWithoutId(tag);
        return true;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(x, y, z));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        // Rotation is written as two doubles, YRot and XRot; vanilla writes one float list named
        // Rotation.
        tag.m_128347_("YRot", yRot);
        tag.m_128347_("XRot", xRot);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128379_("Silent", silent);
        tag.m_128379_("NoGravity", noGravity);
        // The UUID is written as a string here, while vanilla writes it as a four-int array under
        // the same key, so such tags do not carry across.
        tag.m_128359_("UUID", uuid.toString());
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6), motion = tag.m_128437_("Motion", 6);
        if (pos.size() == 3) m_7678_(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2), (float) tag.m_128459_("YRot"), (float) tag.m_128459_("XRot"));
        // Motion is taken as stored; vanilla zeroes any component whose magnitude is over 10.
        if (motion.size() == 3) m_20334_(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        remainingFireTicks = tag.m_128451_("Fire");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        silent = tag.m_128471_("Silent");
        noGravity = tag.m_128471_("NoGravity");
        String id = tag.m_128461_("UUID");
        if (!id.isEmpty()) uuid = UUID.fromString(id);
        if (tag.contains("ForgeData")) persistentData = tag.getCompound("ForgeData");
        readAdditionalSaveData(tag);
    }

    public void addAdditionalSaveData(CompoundTag tag) { m_7380_(tag); }
    public void readAdditionalSaveData(CompoundTag tag) { m_7378_(tag); }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double d : values) list.add(DoubleTag.valueOf(d));
        return list;
    }

    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        return String.format(java.util.Locale.ROOT, "%s#%d(%.2f, %.2f, %.2f)", key, id, x, y, z);
    }
}
