/*
 * Builds the /cassie command tree and runs its two actions against the level's LockdownManager.
 * The lockdown branch turns a zone word into a LockdownZone, stores the new flag and then
 * broadcasts the change. The status branch reads every zone's flag back and replies with one line
 * per zone. Handlers return 1 on success, and the lockdown handler returns 0 for an unrecognized
 * zone.
 */
package com.selleren.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.selleren.lockdown.LockdownEventHandler;
import com.selleren.lockdown.LockdownManager;
import com.selleren.lockdown.LockdownZone;

import java.util.Arrays;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

/**
 * /cassie lockdown <zone> [active]
 * /cassie status
 */
public class CassieCommand {

    /**
     * The whole tree is gated by src.m_6761_(2). The zone argument suggests every LockdownZone
     * enum name. Omitting the active flag passes true, so "/cassie lockdown HCZ" locks HCZ and
     * "/cassie lockdown HCZ false" unlocks it.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("cassie")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82127_("lockdown")
                                .then(Commands.m_82129_("zone", StringArgumentType.word())
                                        .suggests((ctx, builder) ->
                                                SharedSuggestionProvider.m_82981_(
                                                        Arrays.stream(LockdownZone.values()).map(Enum::name),
                                                        builder))
                                        .executes(ctx -> executeLockdown(ctx,
                                                StringArgumentType.getString(ctx, "zone"), true))
                                        .then(Commands.m_82129_("active", BoolArgumentType.bool())
                                                .executes(ctx -> executeLockdown(ctx,
                                                        StringArgumentType.getString(ctx, "zone"),
                                                        BoolArgumentType.getBool(ctx, "active"))))))
                        .then(Commands.m_82127_("status")
                                .executes(CassieCommand::executeStatus))
        );
    }

    private static int executeLockdown(CommandContext<CommandSourceStack> ctx,
                                        String zoneName, boolean active) {
        LockdownZone zone = LockdownZone.fromString(zoneName);

        // fromString yields null for a name it cannot match; the error is sent and nothing is
        // stored or broadcast.
        if (zone == null) {
            ctx.getSource().m_81352_(
                    Component.m_237113_("Zone inconnue: " + zoneName + ". Valeurs valides: EZ, HCZ, LCZ"));
            return 0;
        }

        ServerLevel level = ctx.getSource().m_81372_();
        LockdownManager manager = LockdownManager.get(level);
        manager.setLocked(zone, active);

        // Runs after setLocked, and runs even when the zone already had the requested state.
        LockdownEventHandler.broadcastLockdownChange(level.m_7654_(), zone, active);
        return 1;
    }

    private static int executeStatus(CommandContext<CommandSourceStack> ctx) {
        ServerLevel level = ctx.getSource().m_81372_();
        LockdownManager manager = LockdownManager.get(level);

        StringBuilder sb = new StringBuilder("[SelleRen] Lockdowns Status :\n");
        // One line per zone in LockdownZone.values() order, labelled with the abbreviation field
        // rather than the enum name.
        for (LockdownZone zone : LockdownZone.values()) {
            sb.append("  \u2022 ").append(zone.abbreviation).append(" : ")
              .append(manager.isLocked(zone) ? "LOCKED" : "UNLOCKED").append("\n");
        }

        ctx.getSource().m_288197_(() -> Component.m_237113_(sb.toString()), false);
        return 1;
    }
}
