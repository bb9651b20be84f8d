/*
 * Sends a stage number and a biomass value from server to client, where handle stores both in
 * ClientStageData on the main thread.
 */
package alku.phayriosis_cataclysm.network;

import alku.phayriosis_cataclysm.core.ClientStageData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class StageSyncPacket {
    private final int stage;
    private final double biomass;

    public StageSyncPacket(int stage, double biomass) {
        this.stage = stage;
        this.biomass = biomass;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(stage);
        buf.writeDouble(biomass);
    }

    public static StageSyncPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so readInt runs before readDouble, matching
        // encode's order of a 4-byte int followed by an 8-byte double.
        return new StageSyncPacket(buf.readInt(), buf.readDouble());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ClientStageData.setStage(stage);
            ClientStageData.setBiomass(biomass);
        });
        ctx.get().setPacketHandled(true);
    }
}
