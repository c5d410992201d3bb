// Stand-in for Minecraft's TagKey: members read, as the game does, from every data/<ns>/tags/<registry>s/<path>.json.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<T> registry, ResourceLocation location) {
    /**
     * Each tag's members are read once and never reloaded, unlike Minecraft's /reload.
     */
    private static final Map<TagKey<?>, Set<String>> MEMBERS = new ConcurrentHashMap<>();

    public static <T> TagKey<T> m_203882_(ResourceKey<T> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Host side: whether the id is listed in any of the tag's files. */
    public boolean contains(ResourceLocation id) {
        return id != null && MEMBERS.computeIfAbsent(this, TagKey::read).contains(id.toString());
    }

    private static Set<String> read(TagKey<?> tag) {
        String file = "data/" + tag.location.namespace() + "/tags/" + tag.registry.location().path() + "s/"
                + tag.location.path() + ".json";
        Set<String> members = new HashSet<>();
        try {
            for (URL url : Collections.list(TagKey.class.getClassLoader().getResources(file))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                        // Unlike Minecraft, a "#" entry is kept as text rather than expanded into
                        // that tag's members, and "replace" is ignored.
                        members.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return members;
    }
}
