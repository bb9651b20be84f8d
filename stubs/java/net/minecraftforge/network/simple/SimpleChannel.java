// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel (host not served): indexed messages over the loopback connection.
package net.minecraftforge.network.simple;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    final ResourceLocation name;
    final Supplier<String> version;
    final Predicate<String> clientAccepted, serverAccepted;
    private final Map<Integer, Handler<?>> byIndex = new ConcurrentHashMap<>();
    private final Map<Class<?>, Handler<?>> byType = new ConcurrentHashMap<>();

    private record Handler<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        this.name = name;
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    /** Loopback login check: both sides run this channel, so each side's version must pass the other's predicate. */
    public boolean acceptsLoopback() {
        return clientAccepted.test(version.get()) && serverAccepted.test(version.get());
    }

    public ResourceLocation getName() { return name; }

    public <MSG> void registerMessage(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
                                      BiConsumer<MSG, Supplier<NetworkEvent.Context>> consumer) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Invalid discriminator " + index + " on channel " + name);
        Handler<MSG> h = new Handler<>(index, encoder, decoder, consumer);
        byIndex.put(index, h);
        byType.put(type, h);
    }

    /** Encodes msg (discriminator byte + payload) into a buffer, decodes it again and hands it to the receiving side. */
    @SuppressWarnings("unchecked")
    public <MSG> void sendTo(MSG msg, Connection connection, NetworkDirection direction) {
        Handler<MSG> h = (Handler<MSG>) byType.get(msg.getClass());
        if (h == null) throw new IllegalArgumentException("Invalid message " + msg.getClass().getName() + " on channel " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(h.index());
        h.encoder().accept(msg, buf);

        Handler<Object> in = (Handler<Object>) byIndex.get(buf.readByte() & 0xFF);
        Object decoded = in.decoder().apply(buf);
        // The sender is always null, even for messages to the server, where Forge's context gives
        // the sending ServerPlayer.
        NetworkEvent.Context ctx = new NetworkEvent.Context(connection, direction, null);
        // The handler runs at once on the sending thread; in Forge the message crosses the
        // connection and its handler runs on the receiver's network thread.
        in.consumer().accept(decoded, () -> ctx);
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        for (ServerPlayer p : target.players()) {
            if (p.f_8906_ != null && p.f_8906_.f_9742_ != null) sendTo(message, p.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
        }
    }
}
