// Stand-in for Minecraft's GameRules: rules registered by name, each server holding its own values.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class GameRules {
    private static final Map<String, Key<?>> RULES = new HashMap<>();
    private final Map<Key<?>, Object> values = new HashMap<>();

    public enum Category {
        MOBS
    }

    public record Key<T>(String name, Type<T> type) {
    }

    public record Type<T>(Supplier<T> create) {
    }

    public static class BooleanValue {
        private boolean value;

        private BooleanValue(boolean value) {
            this.value = value;
        }

        private static Type<BooleanValue> m_46250_(boolean defaultValue) {
            return new Type<>(() -> new BooleanValue(defaultValue));
        }
    }

    private static <T> Key<T> m_46189_(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, type);
        // A second rule with the same name replaces the first here, while Minecraft throws on a
        // duplicate registration.
        RULES.put(name, key);
        return key;
    }

    @SuppressWarnings("unchecked")
    private <T> T value(Key<T> key) {
        return (T) values.computeIfAbsent(key, k -> k.type().create().get());
    }

    public boolean m_46207_(Key<BooleanValue> key) {
        return value(key).value;
    }

    /** Host side: sets a boolean rule by name, as /gamerule does. */
    public void set(String name, boolean value) {
        ((BooleanValue) value(RULES.get(name))).value = value;
    }
}
