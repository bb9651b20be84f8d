/*
 * Owns the mod's single network channel, registers its two packet types, and offers helpers that
 * send them to clients. register() must run on both sides before any send and in the same order,
 * because message ids come from the order of the calls.
 */
package alku.phayriosis_cataclysm.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class PacketHandler {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both acceptance checks compare the peer's version to "1" with equals, so client and server
     * must report the identical string to connect.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("phayriosis_cataclysm", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Starts at 0 and is bumped once per registration, so StageSyncPacket gets id 0 and
     * DisguiseSyncPacket gets id 1.
     */
    private static int packetId = 0;

    public static void register() {
        CHANNEL.registerMessage(packetId++, StageSyncPacket.class,
                StageSyncPacket::encode, StageSyncPacket::decode, StageSyncPacket::handle);
        CHANNEL.registerMessage(packetId++, DisguiseSyncPacket.class,
                DisguiseSyncPacket::encode, DisguiseSyncPacket::decode, DisguiseSyncPacket::handle);
    }

    public static void sendToPlayer(Object packet, ServerPlayer player) {
        CHANNEL.sendTo(packet, player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
    }

    public static void sendDisguiseToPlayer(Entity entity, ResourceLocation disguiseType, ServerPlayer player) {
        sendToPlayer(new DisguiseSyncPacket(entity.m_19879_(), disguiseType), player);
    }

    public static void sendDisguiseToTracking(Entity entity, ResourceLocation disguiseType) {
        // TRACKING_ENTITY_AND_SELF reaches every player tracking the entity and, if the entity is
        // itself a player, that player too; sendDisguiseToPlayer targets one player instead.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                new DisguiseSyncPacket(entity.m_19879_(), disguiseType));
    }
}
