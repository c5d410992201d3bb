// Stand-in for Minecraft's PlayerList: the players online.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class PlayerList {
    private final MinecraftServer server;
    /**
     * Public and filled by whoever adds to it, unlike Minecraft's private list filled as players
     * log in.
     */
    public final List<Player> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public void m_240416_(Component message, boolean actionBar) {
        players.forEach(player -> player.m_5661_(message, actionBar));
        server.console.accept(message);
    }
}
