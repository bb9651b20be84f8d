/*
 * Carries an entity id and an optional disguise id from server to client, where handle passes them
 * to ClientDisguiseData. encode and decode must stay in step: an int, a presence flag, then the
 * location only when the flag is true.
 */
package alku.phayriosis_cataclysm.network;

import alku.phayriosis_cataclysm.core.ClientDisguiseData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

public class DisguiseSyncPacket {
    private final int entityId;
    private final ResourceLocation disguiseType;

    public DisguiseSyncPacket(int entityId, ResourceLocation disguiseType) {
        this.entityId = entityId;
        this.disguiseType = disguiseType;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
        // The flag lets a null disguise cross the wire; decode reads false and rebuilds the packet
        // with null, which setDisguise then receives.
        buf.writeBoolean(disguiseType != null);
        if (disguiseType != null) {
            buf.m_130085_(disguiseType);
        }
    }

    public static DisguiseSyncPacket decode(FriendlyByteBuf buf) {
        int entityId = buf.readInt();
        ResourceLocation disguiseType = buf.readBoolean() ? buf.m_130281_() : null;
        return new DisguiseSyncPacket(entityId, disguiseType);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork runs the update on the client's main thread rather than on the network
        // thread that called handle.
        ctx.get().enqueueWork(() -> {
            ClientDisguiseData.setDisguise(entityId, disguiseType);
        });
        ctx.get().setPacketHandled(true);
    }
}
