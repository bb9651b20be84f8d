// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientGamePacketListener (host not served): the client side of the play protocol.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener { }
