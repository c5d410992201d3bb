// Stand-in for the dedicated server's entry point: Main <world folder> <@Mod class>..., commands read from standard input.
package net.minecraft.server;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

import net.minecraftforge.fml.ModLoader;

public final class Main {
    public static void main(String[] args) throws Exception {
        for (int i = 1; i < args.length; i++) ModLoader.load(Class.forName(args[i]));
        MinecraftServer server = new MinecraftServer(Path.of(args[0]));
        server.start();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (line.isBlank()) continue;
            try {
                server.execute(line.trim(), server.consoleSource());
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            }
            // One tick follows each non-blank command line, while Minecraft's server ticks on its
            // own clock, twenty times a second.
            server.tick();
        }
        server.stop();
    }
}
