// Stand-in for Minecraft 1.20.1's net.minecraft.server.MinecraftServer (host not served): the overworld and nether, the tick loop, saving and loading <run>/world.
package net.minecraft.server;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the levels, player list and commands, and drives ticking and saving. Unlike vanilla, it
 * creates only the overworld and the nether, with no end, and it reads their saves in the
 * constructor.
 */
public class MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger(MinecraftServer.class);
    public static final int LOADED_CHUNK_RADIUS = 10;
    private final Path runDir;
    private final File worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final Commands commands;
    private int tickCount;

    /** Creates the levels, answers ServerLifecycleHooks as the running server, then reads the save in <run>/world. */
    public MinecraftServer(Path runDir) {
        this.runDir = runDir;
        this.worldDir = runDir.resolve("world").toFile();
        for (ResourceKey<Level> key : new ArrayList<>(java.util.List.of(Level.f_46428_, Level.NETHER))) {
            levels.put(key, new ServerLevel(this, key, new File(worldDir, key.location().getPath()), LOADED_CHUNK_RADIUS));
        }
        this.playerList = new PlayerList(this);
        this.commands = new Commands();
        ServerLifecycleHooks.handleServerAboutToStart(this);
        for (ServerLevel level : levels.values()) level.load();
        LOGGER.info("Preparing level \"world\" in {}", worldDir);
    }

    public Path getServerDirectory() { return runDir; }
    public File getWorldDirectory() { return worldDir; }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public ServerLevel overworld() { return m_129783_(); }
    @Nullable public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    public Iterable<ServerLevel> getAllLevels() { return m_129785_(); }
    public int m_129921_() { return tickCount; }
    public int getTickCount() { return m_129921_(); }
    public PlayerList m_6846_() { return playerList; }
    public PlayerList getPlayerList() { return m_6846_(); }
    public Commands getCommands() { return commands; }

    /** One server tick: ServerTickEvent START, each level's tick, ServerTickEvent END, tick count +1, then one client frame. */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        tickCount++;
        // Each server tick also draws one client frame, which vanilla's server tick does not.
        if (Minecraft.getInstance() != null) Minecraft.getInstance().frame(false);
    }

    /** Writes every level (time, placed blocks, block entities, entities) and its dirty saved data. */
    public void saveAll() {
        for (ServerLevel level : levels.values()) level.save();
        LOGGER.info("Saved the world in {}", worldDir);
    }

    public void stopServer() {
        saveAll();
        ServerLifecycleHooks.handleServerStopped(this);
    }
}
