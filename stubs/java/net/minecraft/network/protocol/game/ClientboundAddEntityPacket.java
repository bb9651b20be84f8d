// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundAddEntityPacket (host not served): the spawn data of an entity.
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * Holds only id, uuid, type and position; Minecraft's packet also carries rotation, velocity and
 * data.
 */
public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    public final int id;
    public final UUID uuid;
    public final EntityType<?> type;
    public final double x, y, z;

    public ClientboundAddEntityPacket(Entity entity) {
        this.id = entity.m_19879_();
        this.uuid = entity.m_20148_();
        this.type = entity.m_6095_();
        this.x = entity.m_20185_();
        this.y = entity.m_20186_();
        this.z = entity.m_20189_();
    }
}
