// Stand-in for Minecraft 1.20.1's net.minecraft.network.Connection (host not served): the in-memory loopback connection of a player.
package net.minecraft.network;

import net.minecraft.network.protocol.PacketFlow;

public class Connection {
    private final PacketFlow receiving;
    private boolean connected = true;

    public Connection(PacketFlow receiving) { this.receiving = receiving; }

    public PacketFlow getReceiving() { return receiving; }
    public boolean isMemoryConnection() { return true; }
    public boolean isConnected() { return connected; }
    public void disconnect() { connected = false; }
}
