// Stand-in for Minecraft's CommandSourceStack: who runs a command, in which level, and where its output goes.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class CommandSourceStack {
    private final ServerLevel level;
    private final int permission;
    private final Consumer<Component> output;

    public CommandSourceStack(ServerLevel level, int permission, Consumer<Component> output) {
        this.level = level;
        this.permission = permission;
        this.output = output;
    }

    public boolean m_6761_(int level) {
        return permission >= level;
    }

    public void m_81352_(Component message) {
        output.accept(message);
    }

    public ServerLevel m_81372_() {
        return level;
    }

    /**
     * broadcastToOps is ignored here; Minecraft also sends such a message to online operators when
     * it is true.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        output.accept(message.get());
    }
}
