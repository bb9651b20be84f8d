// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.CollisionContext (host not served): who asks for a shape.
package net.minecraft.world.phys.shapes;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    CollisionContext EMPTY = () -> null;

    @Nullable Entity getEntity();

    static CollisionContext empty() { return EMPTY; }
    static CollisionContext of(Entity entity) { return () -> entity; }
}
