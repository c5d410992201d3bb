// Stand-in for Minecraft's Level: the blocks, block entities and loaded chunks of one dimension.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;

public class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = new ResourceKey<>(new ResourceLocation("overworld"));
    private static final BlockState AIR = new Block(false).m_49966_();

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<List<Integer>, LevelChunk> chunks = new HashMap<>();
    protected long gameTime;

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, AIR);
    }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        Block old = m_8055_(pos).m_60734_();
        if (state == AIR) blocks.remove(pos);
        else blocks.put(pos, state);
        if (old != state.m_60734_()) {
            blockEntities.remove(pos);
            if (state.m_60734_().hasBlockEntity()) blockEntities.put(pos, new BlockEntity(state.m_60734_()));
        }
        return true;
    }

    public boolean m_46805_(BlockPos pos) {
        return chunks.containsKey(List.of(pos.x() >> 4, pos.z() >> 4));
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // sendBlockUpdated: no client is connected to this host
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // playSound: no client is connected to hear it
    }

    public LevelChunk m_46745_(BlockPos pos) {
        return loadChunk(pos.x() >> 4, pos.z() >> 4);
    }

    public long m_46467_() {
        return gameTime;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public boolean m_5776_() {
        return false;
    }

    /** Host side: loads the chunk (posting ChunkEvent.Load) unless it is loaded already. */
    public LevelChunk loadChunk(int x, int z) {
        LevelChunk chunk = chunks.get(List.of(x, z));
        if (chunk == null) {
            chunk = new LevelChunk(this, new ChunkPos(x, z));
            chunks.put(List.of(x, z), chunk);
            MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(this, chunk));
        }
        return chunk;
    }

    /** Host side: unloads the chunk, posting ChunkEvent.Unload; its blocks stay for a later load. */
    public void unloadChunk(int x, int z) {
        LevelChunk chunk = chunks.remove(List.of(x, z));
        if (chunk != null) MinecraftForge.EVENT_BUS.post(new ChunkEvent.Unload(this, chunk));
    }

    /** Host side: a block placed as a player would place it, announced by EntityPlaceEvent. */
    public void placeBlock(BlockPos pos, BlockState state) {
        m_7731_(pos, state, 3);
        MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(this, pos));
    }

    /** Host side: the blocks that stand in one chunk. */
    public Map<BlockPos, BlockState> blocksIn(ChunkPos chunk) {
        Map<BlockPos, BlockState> result = new HashMap<>();
        blocks.forEach((pos, state) -> {
            if (pos.x() >> 4 == chunk.f_45578_ && pos.z() >> 4 == chunk.f_45579_) result.put(pos, state);
        });
        return result;
    }
}
