// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerPlayer (host not served): a server-side player with its server and loopback connection.
package net.minecraft.server.level;

import net.minecraft.commands.HostCommands;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(server, new Connection(PacketFlow.SERVERBOUND), this);
    }

    /** As vanilla, a player's death is told in chat. */
    @Override public void m_6667_(DamageSource source) {
        boolean was = dead;
        super.m_6667_(source);
        if (!was && dead) f_8924_.m_6846_().broadcastSystemMessage(Component.m_237113_(getScoreboardName()
                + (source.getEntity() == null ? " died" : " was killed by " + HostCommands.describe(source.getEntity()))), false);
    }
}
