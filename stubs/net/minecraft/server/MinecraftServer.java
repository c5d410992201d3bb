// Stand-in for Minecraft's server: a world folder with an overworld and the nether, commands, ticks, stop and save.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public class MinecraftServer {
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    public final GameRules gameRules = new GameRules();
    /** Where the server console's lines go. */
    public Consumer<Component> console = line -> System.out.println(line.getString());
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);

    public MinecraftServer(Path worldFolder) {
        for (ResourceKey<Level> dimension : new ResourceKey[] {Level.f_46428_, new ResourceKey<>(new ResourceLocation("the_nether"))}) {
            levels.put(dimension, new ServerLevel(this, dimension, worldFolder.resolve(dimension.location().path())));
        }
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    /** Host side: the server starts, and commands are registered. */
    public void start() {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
    }

    /** Host side: one server tick. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        levels.values().forEach(ServerLevel::tick);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Host side: the server saves its levels' data and stops. */
    public void stop() {
        levels.values().forEach(level -> level.m_8895_().save());
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    /** Host side: runs a command line (a leading / allowed) for the source. */
    public int execute(String command, CommandSourceStack source) throws CommandSyntaxException {
        return commands.execute(command.startsWith("/") ? command.substring(1) : command, source);
    }

    /** Host side: the server console as a command source, permission level 4. */
    public CommandSourceStack consoleSource() {
        return new CommandSourceStack(m_129783_(), 4, line -> console.accept(line));
    }
}
