// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.DimensionDataStorage (host not served): saved data by name, loaded from <dataFolder>/<name>.dat.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final File dataFolder;

    public DimensionDataStorage(File dataFolder) { this.dataFolder = dataFolder; }

    private File getDataFile(String name) { return new File(dataFolder, name + ".dat"); }

    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        T data = get(loader, name);
        if (data == null) {
            data = factory.get();
            set(name, data);
        }
        return data;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(Function<CompoundTag, T> loader, String name) {
        SavedData data = cache.get(name);
        if (data == null && !cache.containsKey(name)) {
            File file = getDataFile(name);
            if (file.exists()) {
                // A read failure throws here, while vanilla logs the error and returns null.
                try {
                    data = loader.apply(NbtIo.readCompressed(file).getCompound("data"));
                } catch (IOException e) {
                    throw new UncheckedIOException("Error loading saved data: " + name, e);
                }
                // Only an existing file is cached, so a missing one is looked for again on every
                // call, while vanilla also caches the null result.
                cache.put(name, data);
            }
        }
        return (T) data;
    }

    public void set(String name, SavedData data) { cache.put(name, data); }

    public void save() {
        cache.forEach((name, data) -> { if (data != null) data.save(getDataFile(name)); });
    }
}
