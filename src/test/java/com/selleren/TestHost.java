package com.selleren;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.ModLoader;

/** Loads the mod as Forge does (once a JVM) and starts a stand-in server whose console lines are kept. */
public final class TestHost {
    private static boolean loaded;
    public static final List<String> console = new ArrayList<>();

    public static MinecraftServer start(Path world) throws Exception {
        if (!loaded) ModLoader.load(SelleRenMod.class);
        loaded = true;
        MinecraftServer server = new MinecraftServer(world);
        server.console = line -> console.add(line.getString());
        server.start();
        return server;
    }

    /** Runs a command as the console and returns what it printed. */
    public static String run(MinecraftServer server, String command) throws Exception {
        console.clear();
        server.execute(command, server.consoleSource());
        return String.join("\n", console);
    }

    public static CommandSourceStack source(MinecraftServer server, int permission, List<Component> output) {
        return new CommandSourceStack(server.m_129783_(), permission, output::add);
    }
}
