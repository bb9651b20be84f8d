// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.Projectile (host not served): owner and hit dispatch.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public abstract class Projectile extends Entity {
    @Nullable private UUID ownerUUID;
    @Nullable private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void setOwner(@Nullable Entity owner) {
        cachedOwner = owner;
        ownerUUID = owner == null ? null : owner.m_20148_();
    }
    /**
     * Gives only the cached entity, so after loading from a tag it is null; Minecraft looks the
     * saved UUID up in the server level.
     */
    @Nullable public Entity getOwner() { return cachedOwner; }

    protected boolean canHitEntity(Entity target) {
        return target instanceof LivingEntity && target.m_6084_() && target != this && target != cachedOwner;
    }

    protected void m_6532_(HitResult result) {
        if (result instanceof EntityHitResult entityHit) m_5790_(entityHit);
        else if (result instanceof BlockHitResult blockHit) m_8060_(blockHit);
    }
    protected void m_5790_(EntityHitResult result) { }
    protected void m_8060_(BlockHitResult result) { }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128359_("Owner", ownerUUID.toString());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        String owner = tag.m_128461_("Owner");
        ownerUUID = owner.isEmpty() ? null : UUID.fromString(owner);
    }
}
