// Stand-in for Forge's net.minecraftforge.fml.LogicalSide (host not served): logical side of a tick or level.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER;
    public boolean isServer() { return this == SERVER; }
    public boolean isClient() { return this == CLIENT; }
}
