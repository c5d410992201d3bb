// Stand-in for Minecraft's SavedData: level data written to the world folder when it changed.
package net.minecraft.world.level.saveddata;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    public void m_77762_() {
        dirty = true;
    }

    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** Host side: writes the data, as JSON rather than NBT, when it changed since the last save. */
    public void save(Path file) {
        if (!dirty) return;
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, new Gson().toJson(m_7176_(new CompoundTag()).tags));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        dirty = false;
    }
}
