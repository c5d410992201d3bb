/*
 * Checks how doors are enforced during a lockdown, on a fresh server for each test, reading
 * results through DoorAdapter helpers and the block id at a position. The tests cover a facility
 * door that is shut, held and then released, and the animated opening that swaps the closed and
 * opened blocks. They also check that a two-high door and a three-by-three door_part door get
 * closed, that right clicks are refused, and that a zone is taken from the nearest tagged floor.
 */
package com.selleren.lockdown;

import static com.selleren.TestHost.run;
import static com.selleren.TestHost.state;
import static com.selleren.TestHost.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selleren.TestHost;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock;
import net.minecraftforge.eventbus.api.Event;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DoorEnforcementTest {
    /**
     * At x and z 2 the door lies in chunk (0, 0), the chunk each test loads.
     */
    private static final BlockPos DOOR = new BlockPos(2, 64, 2);

    @TempDir
    Path world;
    MinecraftServer server;
    ServerLevel level;

    @BeforeEach
    void start() throws Exception {
        server = TestHost.start(world);
        level = server.m_129783_();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    private String id(BlockPos pos) {
        return DoorAdapter.id(level.m_8055_(pos));
    }

    @Test
    void openDoorInALockedZoneIsShutHeldAndReleased() throws Exception {
        TestHost.facilityDoor(level, DOOR, true);
        level.loadChunk(0, 0);
        run(server, "cassie lockdown LCZ");
        tick(server, 1);
        assertEquals("scpo:facility_door_closed", id(DOOR));
        assertEquals("scpo:facility_door_hitbox_closed", id(DOOR.m_7494_()));
        // The held door loses its signal_sensitive flag, and a request to open it through
        // DoorAdapter.set does not start it moving.
        assertEquals("false", DoorAdapter.value(level.m_8055_(DOOR), "signal_sensitive"));
        DoorAdapter.set(level, DOOR, true, false);
        assertFalse(DoorAdapter.moving(level, DOOR));

        run(server, "cassie lockdown LCZ false");
        tick(server, 1);
        // Lifting the lock gives the flag back, and the same request now starts the animation.
        assertEquals("true", DoorAdapter.value(level.m_8055_(DOOR), "signal_sensitive"));
        DoorAdapter.set(level, DOOR, true, false);
        assertTrue(DoorAdapter.moving(level, DOOR));
    }

    @Test
    void animatedOpeningSwapsTheBlocksAfterTheFamilyTicksAndKeepsTheFlags() {
        TestHost.facilityDoor(level, DOOR, false);
        level.loadChunk(0, 0);
        level.m_7702_(DOOR).getPersistentData().m_128379_("map_flag", true);
        DoorAdapter.set(level, DOOR, true, false);
        assertEquals("1", DoorAdapter.value(level.m_8055_(DOOR), "animation"));
        // Worked timing: setting animation to 1 starts the opening, the block is still the closed
        // one after 28 ticks, and the 29th tick swaps both blocks and resets animation to 0.
        tick(server, 28);
        assertEquals("scpo:facility_door_closed", id(DOOR));
        tick(server, 1);
        assertEquals("scpo:facility_door_opened", id(DOOR));
        assertEquals("scpo:facility_door_hitbox_open", id(DOOR.m_7494_()));
        assertEquals("0", DoorAdapter.value(level.m_8055_(DOOR), "animation"));
        // The swap must keep the block entity's persistent data, so a flag stored on the door by a
        // map survives.
        assertTrue(level.m_7702_(DOOR).getPersistentData().m_128471_("map_flag"));
    }

    @Test
    void placedTwoHighDoorIsClosedOnceItsZoneIsLocked() throws Exception {
        // The chunk is loaded and ticked before the door exists, so this door is met through
        // placeBlock in a chunk that is already loaded.
        level.loadChunk(0, 0);
        tick(server, 1);
        BlockState open = DoorAdapter.with(state("test:door"), "open", "true");
        level.m_7731_(DOOR.m_7494_(), DoorAdapter.with(open, "half", "upper"), 3);
        level.placeBlock(DOOR, open);
        run(server, "cassie lockdown LCZ");
        tick(server, 1);
        assertFalse(DoorAdapter.open(level, DOOR));
        // Both halves must be closed, the upper one through its own open property.
        assertEquals("false", DoorAdapter.value(level.m_8055_(DOOR.m_7494_()), "open"));
    }

    @Test
    void multiblockDoorIsClosedCellByCell() throws Exception {
        BlockState open = DoorAdapter.with(DoorAdapter.with(state("test:multiblock_door"), "axis", "x"), "open", "true");
        for (int dy = 0; dy < 3; dy++) {
            for (int off = -1; off <= 1; off++) {
                // Part names are row then column: dy 0, 1, 2 pick l, m, u and off -1, 0, 1 pick l,
                // m, r, so dy 2 with off -1 gives ul.
                String part = "lmu".charAt(dy) + "" + "lmr".charAt(off + 1);
                level.m_7731_(DOOR.m_7918_(0, dy, off), DoorAdapter.with(open, "door_part", part), 3);
            }
        }
        level.loadChunk(0, 0);
        run(server, "cassie lockdown LCZ");
        tick(server, 1);
        for (int dy = 0; dy < 3; dy++) {
            for (int off = -1; off <= 1; off++) assertEquals("false", DoorAdapter.value(level.m_8055_(DOOR.m_7918_(0, dy, off)), "open"));
        }
    }

    @Test
    void rightClickOnADoorInALockedZoneIsDenied() throws Exception {
        TestHost.facilityDoor(level, DOOR, false);
        level.loadChunk(0, 0);
        Player player = new Player(0, 64, 0);
        // The click lands on the hitbox part above DOOR; while the zone is unlocked the event is
        // left uncancelled with PASS.
        RightClickBlock unlocked = new RightClickBlock(player, level, DOOR.m_7494_());
        assertFalse(MinecraftForge.EVENT_BUS.post(unlocked));
        assertEquals(InteractionResult.PASS, unlocked.cancellationResult);

        run(server, "cassie lockdown LCZ");
        LockdownEventHandler.debugMode = true;
        RightClickBlock locked = new RightClickBlock(player, level, DOOR.m_7494_());
        assertTrue(MinecraftForge.EVENT_BUS.post(locked));
        assertEquals(InteractionResult.FAIL, locked.cancellationResult);
        assertEquals(Event.Result.DENY, locked.useItem);
        assertEquals(Event.Result.DENY, locked.useBlock);
        // The hold mark goes on the block entity of the main block, not on the clicked hitbox.
        assertTrue(level.m_7702_(DOOR).getPersistentData().m_128471_("selleren_held"));
        assertEquals("<C.A.S.S.I.E> ACCESS DENIED: Light Containment is under lockdown.", player.actionBar.getString());
        // With debugMode on, the player also gets a chat line naming the main block's id and the
        // zone.
        assertEquals("\u00a77[Debug] Porte: scpo:facility_door_closed | Zone: LCZ", player.chat.get(0).getString());
    }

    @Test
    void zoneIsTheNearestTaggedFloorAndAnEzDoorIsNotHeldByAnLczLockdown() throws Exception {
        BlockPos pos = new BlockPos(20, 64, 20);
        // Before any floor is placed, the zone at pos comes out as LCZ.
        assertEquals(LockdownZone.LCZ, ZoneResolver.detect(level, pos));
        level.m_7731_(pos.m_6625_(3), state("test:ez_floor"), 3);
        assertEquals(LockdownZone.EZ, ZoneResolver.detect(level, pos));
        level.m_7731_(pos.m_6625_(2), state("test:hcz_floor"), 3);
        assertEquals(LockdownZone.HCZ, ZoneResolver.detect(level, pos));
        level.m_7731_(pos.m_6625_(1), state("test:lcz_floor"), 3);
        // The floors go at m_6625_(3), (2) and (1) from pos, and each later, nearer one decides
        // the zone.
        assertEquals(LockdownZone.LCZ, ZoneResolver.detect(level, pos));

        TestHost.facilityDoor(level, DOOR, true);
        level.m_7731_(DOOR.m_6625_(3), state("test:ez_floor"), 3);
        level.loadChunk(0, 0);
        run(server, "cassie lockdown LCZ");
        tick(server, 1);
        // The EZ floor under this door keeps it out of the LCZ lockdown, so it stays open.
        assertEquals("scpo:facility_door_opened", id(DOOR));
    }
}
