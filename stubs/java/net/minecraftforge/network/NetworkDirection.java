// Stand-in for Forge's net.minecraftforge.network.NetworkDirection (host not served): which way a packet travels.
package net.minecraftforge.network;

public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
