// Stand-in for Minecraft 1.20.1's net.minecraft.server.Main (host not served): the server console of shared/STANDIN.md and the test API.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.HostCommands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main {
    static { System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info"); } // log lines reach stdout under mvn -q too
    private static final Logger LOGGER = LoggerFactory.getLogger(Main.class);
    private static Tee tee;
    private static boolean stopRequested;
    private final MinecraftServer server;
    private final CommandSourceStack console;
    private boolean stopped;

    /** Standard output, copied into a buffer while run() executes a line. */
    private static final class Tee extends OutputStream {
        final OutputStream out;
        ByteArrayOutputStream capture;

        Tee(OutputStream out) { this.out = out; }

        @Override public synchronized void write(int b) throws IOException {
            out.write(b);
            if (capture != null) capture.write(b);
        }

        @Override public synchronized void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            if (capture != null) capture.write(b, off, len);
        }

        @Override public void flush() throws IOException { out.flush(); }
    }

    private Main(MinecraftServer server, CommandSourceStack console) {
        this.server = server;
        this.console = console;
    }

    /** Console: main(new String[] {runDir}); one command a line from standard input until "stop" (or its end). */
    public static void main(String[] args) throws IOException {
        Main main = start(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!main.stopped && (line = in.readLine()) != null) {
            if (!line.isBlank()) main.run(line);
        }
        main.stop();
    }

    /** Boots the mod and the server in runDir, starts the loopback client and logs in the op "Player" at (0, 64, 0). */
    public static Main start(Path runDir) {
        if (tee == null) {
            tee = new Tee(new PrintStream(System.out, true));
            System.setOut(new PrintStream(tee, true, StandardCharsets.UTF_8));
        }
        stopRequested = false;
        FMLPaths.setGameDir(runDir);
        ModLoader.load(true);
        Minecraft client = Minecraft.start();
        MinecraftServer server = new MinecraftServer(runDir);
        ServerLevel overworld = server.m_129783_();
        CommandSourceStack console = new CommandSourceStack(System.out::println, new Vec3(0.0, 64.0, 0.0), Vec2.ZERO,
                overworld, 4, "Server", server, null);
        ServerPlayer player = new ServerPlayer(server, overworld, "Player");
        player.m_7678_(0.0, 64.0, 0.0, 0.0f, 0.0f);
        server.m_6846_().op("Player");
        if (server.m_6846_().placeNewPlayer(player)) client.setPlayer(player);
        LOGGER.info("Done! The console takes commands, one a line; \"stop\" saves and exits");
        return new Main(server, console);
    }

    /** Executes one console line; returns everything printed meanwhile (feedback, failures, chat, log lines). */
    public String run(String line) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        tee.capture = buffer;
        try {
            if (stopped) {
                System.out.println("The server has stopped");
            } else {
                // Trailing spaces matter to "suggest" (they start the next word); other lines are trimmed.
                String command = line.stripLeading();
                server.getCommands().performPrefixedCommand(console, command.startsWith("suggest ") ? command : command.strip());
                if (stopRequested) stop();
            }
        } finally {
            System.out.flush();
            tee.capture = null;
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /** Suggestions for the end of a partly typed console line. */
    public List<String> suggest(String partial) {
        return HostCommands.suggest(server.getCommands().getDispatcher(), console, partial);
    }

    public static void requestStop() { stopRequested = true; }

    /** Saves the worlds and shuts the server and client down. */
    public void stop() {
        if (stopped) return;
        stopped = true;
        LOGGER.info("Stopping server");
        LOGGER.info("Saving worlds");
        server.saveAll();
        Minecraft.shutdown();
    }

    public MinecraftServer server() { return server; }
    public CommandSourceStack console() { return console; }
    public boolean isStopped() { return stopped; }
}
