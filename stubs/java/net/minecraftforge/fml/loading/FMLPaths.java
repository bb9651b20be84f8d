// Stand-in for Forge's net.minecraftforge.fml.loading.FMLPaths (host not served): run folder and its config folder.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private static Path gameDir = Path.of("").toAbsolutePath();

    public Path get() { return this == GAMEDIR ? gameDir : gameDir.resolve("config"); }

    /** Host: the run folder (the console's argument). */
    public static void setGameDir(Path dir) { gameDir = dir.toAbsolutePath().normalize(); }
}
