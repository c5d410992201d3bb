// Stand-in for Minecraft's ServerLevel: a level of a running server, with its saved data and entities.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path folder) {
        super(dimension);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(folder.resolve("data"));
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public GameRules m_46469_() {
        return server.gameRules;
    }

    public LevelEntityGetter<Entity> m_142646_() {
        return () -> List.copyOf(entities);
    }

    /** Host side: an entity enters the level, posting EntityJoinLevelEvent. */
    public void addEntity(Entity entity) {
        entities.add(entity);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
    }

    /** Host side: an entity leaves the level. */
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /** Host side: one tick of game time. */
    public void tick() {
        gameTime++;
    }
}
