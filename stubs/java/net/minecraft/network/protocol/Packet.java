// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.Packet (host not served): a packet writes itself and is handled by a listener.
package net.minecraft.network.protocol;

import net.minecraft.network.FriendlyByteBuf;

public interface Packet<T> {
    default void write(FriendlyByteBuf buf) { }
    default void handle(T listener) { }
}
