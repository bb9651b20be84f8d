// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.EntityHitResult (host not served).
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity entity;
    public EntityHitResult(Entity entity, Vec3 location) { super(location); this.entity = entity; }
    public Entity m_82443_() { return entity; }
}
