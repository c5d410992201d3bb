// Stand-in for Minecraft's LevelChunk: a loaded 16-wide column of a level.
package net.minecraft.world.level.chunk;

import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public Level m_62953_() {
        return level;
    }

    public ChunkPos m_7697_() {
        return pos;
    }

    /**
     * Only blocks set in the level are visited, so air never reaches the filter, unlike Minecraft.
     */
    public void m_284478_(Predicate<BlockState> filter, BiConsumer<BlockPos, BlockState> action) {
        level.blocksIn(pos).forEach((blockPos, state) -> {
            if (filter.test(state)) action.accept(blockPos, state);
        });
    }
}
