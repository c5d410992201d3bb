// Stand-in for Minecraft's DimensionDataStorage: one SavedData per name, read from the world folder when saved before.
package net.minecraft.world.level.storage;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Reads each .dat file as JSON through Gson, unlike Minecraft, which reads it as compressed NBT.
 */
public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            Path file = folder.resolve(key + ".dat");
            if (!Files.exists(file)) return create.get();
            CompoundTag tag = new CompoundTag();
            try {
                tag.tags.putAll(new Gson().fromJson(Files.readString(file), Map.class));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return load.apply(tag);
        });
    }

    /** Host side: writes every changed SavedData. */
    public void save() {
        cache.forEach((name, data) -> data.save(folder.resolve(name + ".dat")));
    }
}
