// Stand-in for Minecraft's CompoundTag: named values (booleans, strings, nested tags).
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    public final Map<String, Object> tags = new HashMap<>();

    public boolean m_128471_(String key) {
        return Boolean.TRUE.equals(tags.get(key));
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, value);
    }

    public void m_128359_(String key, String value) {
        tags.put(key, value);
    }

    /** Host side: a copy of the nested tag under key, empty when there is none. */
    public CompoundTag getCompound(String key) {
        CompoundTag copy = new CompoundTag();
        if (tags.get(key) instanceof CompoundTag nested) copy.tags.putAll(nested.tags);
        return copy;
    }
}
