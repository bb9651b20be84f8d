// Stand-in for Forge's net.minecraftforge.network.NetworkEvent (host not served): the handling context of a received message.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    public static class Context {
        private final Connection connection;
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(Connection connection, NetworkDirection direction, @Nullable ServerPlayer sender) {
            this.connection = connection;
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() { return direction; }
        public Connection getNetworkManager() { return connection; }
        @Nullable public ServerPlayer getSender() { return sender; }
        public boolean getPacketHandled() { return packetHandled; }
        public void setPacketHandled(boolean handled) { packetHandled = handled; }

        /** To a client: queued on Minecraft, run at its next frame (at once when no client runs); to the server: at once. */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            CompletableFuture<Void> f = new CompletableFuture<>();
            Runnable task = () -> { runnable.run(); f.complete(null); };
            Minecraft mc = direction == NetworkDirection.PLAY_TO_CLIENT ? Minecraft.getInstance() : null;
            if (mc != null) mc.execute(task);
            else task.run();
            return f;
        }
    }
}
