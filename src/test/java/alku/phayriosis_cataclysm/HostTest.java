package alku.phayriosis_cataclysm;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Boots the mod in the host stand-in as the README's start command does (a fresh run folder per test, the op
 * "Player" logged in at 0, 64, 0) and drives it through console lines. Each test class runs in its own JVM.
 */
public abstract class HostTest {
    @TempDir protected Path runDir;
    protected Main host;

    /** Starts the server; each config line ("key = value") is written to the config file first. */
    protected Main boot(String... configLines) {
        try {
            if (configLines.length > 0) {
                Path config = runDir.resolve("config/phayriosis_cataclysm-common.toml");
                Files.createDirectories(config.getParent());
                Files.writeString(config, String.join("\n", configLines) + "\n");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        host = Main.start(runDir);
        return host;
    }

    /** Saves, stops and starts again in the same run folder. */
    protected Main restart() {
        host.stop();
        host = Main.start(runDir);
        return host;
    }

    protected String run(String line) {
        return host.run(line);
    }

    protected ServerLevel overworld() {
        return host.server().m_129783_();
    }

    /** The entity a console line such as "summon ..." printed as "#N". */
    protected Entity summon(String line) {
        String out = run(line);
        int at = out.indexOf('#');
        return overworld().m_6815_(Integer.parseInt(out.substring(at + 1).split("\\D")[0]));
    }

    @AfterEach
    void halt() {
        if (host != null) host.stop();
    }
}
