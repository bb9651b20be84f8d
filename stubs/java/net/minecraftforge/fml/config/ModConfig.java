// Stand-in for Forge's net.minecraftforge.fml.config.ModConfig (host not served): a registered config file and its loading.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraftforge.common.ForgeConfigSpec;
import org.slf4j.Logger;

public class ModConfig {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final List<ModConfig> CONFIGS = new CopyOnWriteArrayList<>();

    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String fileName;

    /**
     * The modId is dropped, unlike Forge's ModConfig, which keeps the owning mod and returns its
     * id.
     */
    public ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
    }

    public static void register(ModConfig config) { CONFIGS.add(config); }

    /** Host: loads every config of this type from dir. */
    public static void loadAll(Type type, Path dir) {
        for (ModConfig c : CONFIGS) if (c.type == type) c.load(dir);
    }

    /** Reads <dir>/<fileName>; a new file gets the defaults and comments, bad values are corrected and written back. */
    public void load(Path dir) {
        Path file = dir.resolve(fileName);
        try {
            Files.createDirectories(file.getParent());
            boolean existed = Files.exists(file);
            // No file watcher is attached, so edits made while the game runs are not reloaded,
            // unlike Forge, which watches config files and reloads them on change.
            CommentedFileConfig cfg = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder()
                    .writingMode(WritingMode.REPLACE).onFileNotFound(FileNotFoundAction.CREATE_EMPTY).build();
            try {
                cfg.load();
            } catch (ParsingException e) {
                LOGGER.warn("Config file {} could not be parsed ({}); backed up to .bak and reset", file, e.getMessage());
                Files.copy(file, file.resolveSibling(fileName + ".bak"), StandardCopyOption.REPLACE_EXISTING);
                cfg.clear();
            }
            if (spec.correct(cfg) > 0 || !existed) {
                if (existed) LOGGER.warn("Configuration file {} is not correct. Correcting", file);
                cfg.save();
            }
            spec.acceptConfig(cfg);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
