// Stand-in for Minecraft's block state Property: a name and the string values it allows, the first the default.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public class Property<T extends Comparable<T>> {
    private final String name;
    private final List<String> values;

    public Property(String name, String... values) {
        this.name = name;
        this.values = List.of(values);
    }

    public String m_61708_() {
        return name;
    }

    public String m_6940_(T value) {
        return value.toString();
    }

    @SuppressWarnings("unchecked")
    public Optional<T> m_6215_(String value) {
        return values.contains(value) ? Optional.of((T) value) : Optional.empty();
    }

    /** Host side: the value a block's default state has. */
    public T defaultValue() {
        return m_6215_(values.get(0)).orElseThrow();
    }
}
