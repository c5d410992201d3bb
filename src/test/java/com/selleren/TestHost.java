package com.selleren;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/** Loads the mod as Forge does (once a JVM) and starts a stand-in server whose console lines are kept. */
public final class TestHost {
    private static boolean loaded;
    public static final List<String> console = new ArrayList<>();

    static {
        // What SCP Overtime and a map's blocks would register: one door family, floors for the test datapack,
        // and a two-high and a door_part door that the test datapack puts in selleren:lockdown_doors.
        Property<String> facing = new Property<>("facing", "north", "south", "east", "west");
        Property<String> signal = new Property<>("signal_sensitive", "true", "false");
        for (String id : List.of("facility_door_closed", "facility_door_opened")) {
            ForgeRegistries.BLOCKS.register("scpo:" + id, new Block(true, facing, new Property<>("animation", "0", "1", "2"), signal));
        }
        for (String id : List.of("facility_door_hitbox_closed", "facility_door_hitbox_open")) {
            ForgeRegistries.BLOCKS.register("scpo:" + id, new Block(false, facing, signal));
        }
        for (String id : List.of("ez_floor", "hcz_floor", "lcz_floor")) ForgeRegistries.BLOCKS.register("test:" + id, new Block(false));
        Property<String> open = new Property<>("open", "false", "true");
        ForgeRegistries.BLOCKS.register("test:door", new Block(false, new Property<>("half", "lower", "upper"), open));
        ForgeRegistries.BLOCKS.register("test:multiblock_door", new Block(false, open, new Property<>("axis", "x", "z"),
                new Property<>("door_part", "ll", "lm", "lr", "ml", "mm", "mr", "ul", "um", "ur")));
    }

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

    public static BlockState state(String id) {
        return ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id)).m_49966_();
    }

    /** A facility door facing north: its main block at pos, its hitbox part above. */
    public static void facilityDoor(Level level, BlockPos pos, boolean open) {
        level.m_7731_(pos, state(open ? "scpo:facility_door_opened" : "scpo:facility_door_closed"), 3);
        level.m_7731_(pos.m_7494_(), state(open ? "scpo:facility_door_hitbox_open" : "scpo:facility_door_hitbox_closed"), 3);
    }

    public static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }
}
