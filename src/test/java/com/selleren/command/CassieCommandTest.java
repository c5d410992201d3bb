/*
 * Checks the cassie command: each test starts a server on its own temp world and sends lines
 * either through TestHost.run, which returns the console output, or through server.execute with a
 * source at a chosen permission level. It then reads the locks back from LockdownManager.get on
 * server.m_129783_().
 */
package com.selleren.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.selleren.TestHost;
import com.selleren.lockdown.BridgeGameRules;
import com.selleren.lockdown.LockdownManager;
import com.selleren.lockdown.LockdownZone;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CassieCommandTest {
    @TempDir
    Path world;

    @Test
    void loadingRegistersTheCommandAndTheGameRule() throws Exception {
        MinecraftServer server = TestHost.start(world);
        // The bridge game rule must read true on a fresh world, and status must answer before any
        // lock is set.
        assertTrue(server.m_129783_().m_46469_().m_46207_(BridgeGameRules.key()));
        assertTrue(TestHost.run(server, "cassie status").contains("EZ : UNLOCKED"));
    }

    @Test
    void lockdownLocksAndLiftsAndAnnouncesToPlayersAndConsole() throws Exception {
        MinecraftServer server = TestHost.start(world);
        Player player = new Player(0, 64, 0);
        // Adding the player to the list is what lets the broadcast land in player.chat as well as
        // on the console.
        server.m_6846_().players.add(player);
        LockdownManager manager = LockdownManager.get(server.m_129783_());

        // A leading slash is accepted, and the console reply is the full announcement line.
        assertEquals("<C.A.S.S.I.E> [HCZ] Lockdown initiated. All personnel, remain in place.",
                TestHost.run(server, "/cassie lockdown HCZ true"));
        assertTrue(manager.isLocked(LockdownZone.HCZ));
        MutableComponent announcement = (MutableComponent) player.chat.get(0);
        assertEquals(List.of(ChatFormatting.GOLD, ChatFormatting.BOLD), announcement.styles);
        // A lock announcement is gold and bold with a red first part; lifting the lock turns that
        // part green instead.
        assertEquals(List.of(ChatFormatting.RED), ((MutableComponent) announcement.siblings.get(0)).styles);

        // Lowercase hcz resolves to the same zone, so zone names are matched without regard to
        // case.
        assertEquals("<C.A.S.S.I.E> [HCZ] Lockdown lifted. Normal access restored.",
                TestHost.run(server, "cassie lockdown hcz false"));
        assertFalse(manager.isLocked(LockdownZone.HCZ));
        assertEquals(List.of(ChatFormatting.GREEN), ((MutableComponent) ((MutableComponent) player.chat.get(1)).siblings.get(0)).styles);

        // Without the boolean the command locks.
        TestHost.run(server, "cassie lockdown lcz");
        assertTrue(manager.isLocked(LockdownZone.LCZ));
    }

    @Test
    void unknownZoneFailsAndChangesNothing() throws Exception {
        MinecraftServer server = TestHost.start(world);
        List<Component> output = new ArrayList<>();
        int result = server.execute("cassie lockdown XZ", TestHost.source(server, 2, output));
        assertEquals(0, result);
        assertEquals("Zone inconnue: XZ. Valeurs valides: EZ, HCZ, LCZ", output.get(0).getString());
        assertEquals(1, output.size());
        // A failed parse must leave every zone unlocked, NONE included, although the error names
        // only EZ, HCZ and LCZ as valid.
        for (LockdownZone zone : LockdownZone.values()) assertFalse(LockdownManager.get(server.m_129783_()).isLocked(zone));
    }

    @Test
    void belowPermissionTwoTheCommandIsNotThereAndZonesAreSuggested() throws Exception {
        MinecraftServer server = TestHost.start(world);
        CommandSourceStack player = TestHost.source(server, 1, new ArrayList<>());
        assertThrows(CommandSyntaxException.class, () -> server.execute("cassie status", player));
        // With no space in the line the walk stays at the root, whose cassie child fails the
        // level-2 requirement, so nothing is offered.
        assertTrue(server.commands.completions("cassie", player).isEmpty());
        // The text after the last space, h, goes to the zone suggester, which returns HCZ alone,
        // matched case-insensitively.
        assertEquals(List.of("HCZ"), server.commands.completions("cassie lockdown h", server.consoleSource()));
    }

    @Test
    void statusListsEveryZoneInOrder() throws Exception {
        MinecraftServer server = TestHost.start(world);
        TestHost.run(server, "cassie lockdown EZ");
        // Every zone appears with NONE last, each on a bulleted line that ends in a newline, the
        // last line included.
        assertEquals("[SelleRen] Lockdowns Status :\n  \u2022 EZ : LOCKED\n  \u2022 HCZ : UNLOCKED\n"
                + "  \u2022 LCZ : UNLOCKED\n  \u2022 NONE : UNLOCKED\n", TestHost.run(server, "cassie status"));
    }

    @Test
    void lockIsSharedByDimensionsAndSurvivesARestart() throws Exception {
        MinecraftServer server = TestHost.start(world);
        var nether = server.m_129880_(new ResourceKey<>(new ResourceLocation("the_nether")));
        // A level-4 source in the nether locks the zone that the overworld's manager then reports,
        // so locks are not kept per dimension.
        server.execute("cassie lockdown HCZ", new CommandSourceStack(nether, 4, line -> { }));
        assertTrue(LockdownManager.get(server.m_129783_()).isLocked(LockdownZone.HCZ));
        server.stop();

        // Starting again on the same world folder must read the saved lock back.
        MinecraftServer restarted = TestHost.start(world);
        assertTrue(TestHost.run(restarted, "cassie status").contains("HCZ : LOCKED"));
    }
}
