// Stand-in for Minecraft's Block: its properties and whether it carries a block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    private final boolean hasBlockEntity;
    private final StateDefinition definition;
    private final BlockState defaultState;

    public Block(boolean hasBlockEntity, Property<?>... properties) {
        this.hasBlockEntity = hasBlockEntity;
        this.definition = new StateDefinition(properties);
        this.defaultState = new BlockState(this, definition);
    }

    public boolean hasBlockEntity() {
        return hasBlockEntity;
    }

    public StateDefinition m_49965_() {
        return definition;
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean moving) {
        // a plain block does not react to its neighbours
    }
}
