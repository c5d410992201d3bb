// Stand-in for Minecraft's BlockState: a block with a value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    /** Host side: the default state of a block. */
    public BlockState(Block block, StateDefinition definition) {
        this.block = block;
        this.values = new LinkedHashMap<>();
        definition.properties.values().forEach(property -> values.put(property, property.defaultValue()));
    }

    private BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block m_60734_() {
        return block;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        // A property the block lacks gives null here, while Minecraft throws.
        return (T) values.get(property);
    }

    /**
     * Property and value go unchecked and each change makes a new state, while Minecraft throws on
     * bad input and reuses one state per combination.
     */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (value.equals(values.get(property))) return this;
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    public Collection<Property<?>> m_61147_() {
        return values.keySet();
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return tag.contains(ForgeRegistries.BLOCKS.getKey(block));
    }
}
