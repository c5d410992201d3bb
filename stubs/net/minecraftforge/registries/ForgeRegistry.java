// Stand-in for a Forge registry: values by id and ids by value.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<T> {
    private final Map<ResourceLocation, T> values = new HashMap<>();
    private final Map<T, ResourceLocation> ids = new HashMap<>();

    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    public T getValue(ResourceLocation id) {
        return values.get(id);
    }

    /** Host side: what the mod owning the id registers. */
    public T register(String id, T value) {
        values.put(new ResourceLocation(id), value);
        ids.put(value, new ResourceLocation(id));
        return value;
    }
}
