// Stand-in for Minecraft 1.20.1's net.minecraft.client.Camera (host not served): first-person camera at the entity's eyes.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private Entity entity;

    /** Host: follows the entity (position at its eye height). */
    public void setup(Entity entity) {
        this.entity = entity;
        this.position = new Vec3(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
    }

    /** getPosition */
    public Vec3 m_90583_() { return position; }

    public Entity getEntity() { return entity; }
    public boolean isDetached() { return false; }
}
