// Stand-in for Minecraft 1.20.1's net.minecraft.server.players.PlayerList (host not served): online players, operators, login and chat.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.NetworkRegistry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerList {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlayerList.class);
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<String> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return players; }
    public List<ServerPlayer> getPlayers() { return m_11314_(); }

    public static String nameOf(ServerPlayer player) { return player.m_7755_().getString(); }

    @Nullable
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) if (nameOf(player).equalsIgnoreCase(name)) return player;
        return null;
    }

    public void op(String name) { ops.add(name.toLowerCase()); }
    public boolean isOp(ServerPlayer player) { return ops.contains(nameOf(player).toLowerCase()); }

    /**
     * Login through the loopback connection: every network channel's protocol must be accepted both ways, then the
     * player joins its level, PlayerLoggedInEvent fires, and the player starts tracking each entity it can see.
     */
    public boolean placeNewPlayer(ServerPlayer player) {
        String name = nameOf(player);
        List<ResourceLocation> refused = NetworkRegistry.checkProtocols();
        if (!refused.isEmpty()) {
            LOGGER.info("{} lost connection: Incompatible client! Please use a matching mod version. Refused channels: {}",
                    name, refused);
            return false;
        }
        ServerLevel level = (ServerLevel) player.m_9236_();
        players.add(player);
        level.m_7967_(player); // joining fires StartTracking for each entity the player can see (ServerLevel)
        LOGGER.info("{} logged in with entity id {} at ({}, {}, {})", name, player.m_19879_(),
                player.m_20185_(), player.m_20186_(), player.m_20189_());
        broadcastSystemMessage(Component.m_237113_(name + " joined the game"), false);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return true;
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
        LOGGER.info("{} left the game", nameOf(player));
    }

    /** Chat to everyone: logged once on the console. */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        System.out.println("[Chat] " + message.getString().replaceAll("\u00a7.", ""));
    }

    /** Chat to one player (seen on the loopback client). */
    public void sendSystemMessage(ServerPlayer player, String text) {
        System.out.println("[Chat to " + nameOf(player) + "] " + text);
    }
}
