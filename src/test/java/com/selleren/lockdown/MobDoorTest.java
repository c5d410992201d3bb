/*
 * Checks that mobs of an allow-listed type open nearby facility doors and that the doors close
 * again. It uses a scpo:scp_173 type and a minecraft:zombie type, both registered once for the
 * class. Each test starts a server, puts a closed facility door at DOOR, loads its chunk and adds
 * a mob at (3.5, 64, 2.5), beside the door.
 */
package com.selleren.lockdown;

import static com.selleren.TestHost.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selleren.TestHost;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MobDoorTest {
    private static final BlockPos DOOR = new BlockPos(2, 64, 2);
    private static final EntityType<Mob> SCP_173 = new EntityType<>(0.6F, 1.8F);
    private static final EntityType<Mob> ZOMBIE = new EntityType<>(0.6F, 1.95F);

    static {
        ForgeRegistries.ENTITY_TYPES.register("scpo:scp_173", SCP_173);
        ForgeRegistries.ENTITY_TYPES.register("minecraft:zombie", ZOMBIE);
    }

    @TempDir
    Path world;
    MinecraftServer server;
    ServerLevel level;

    @BeforeEach
    void start() throws Exception {
        server = TestHost.start(world);
        level = server.m_129783_();
        TestHost.facilityDoor(level, DOOR, false);
        level.loadChunk(0, 0);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    private Mob join(EntityType<Mob> type) {
        Mob mob = new Mob(type, 3.5, 64, 2.5);
        level.addEntity(mob);
        return mob;
    }

    private boolean canOpenDoors(Mob mob) {
        // The boolean read through the mob's GroundPathNavigation is what these tests treat as the
        // mob being able to open doors.
        return ((GroundPathNavigation) mob.m_21573_()).m_26575_().m_77360_();
    }

    @Test
    void allowListedMobOpensANearbyDoorThatClosesAfterItLeaves() {
        Mob mob = join(SCP_173);
        assertTrue(canOpenDoors(mob));
        tick(server, 5);
        assertTrue(DoorAdapter.moving(level, DOOR));
        tick(server, 29);
        assertTrue(DoorAdapter.open(level, DOOR));
        tick(server, 1);
        level.removeEntity(mob);
        // Worked timing: the door shows as moving by tick 5 and is open by tick 34. After the mob
        // is removed it stays open for 39 ticks, starts closing on the 40th and is fully closed 25
        // ticks later.
        tick(server, 39);
        assertTrue(DoorAdapter.open(level, DOOR));
        tick(server, 1);
        assertTrue(DoorAdapter.moving(level, DOOR));
        tick(server, 25);
        assertFalse(DoorAdapter.open(level, DOOR));
        assertEquals("scpo:facility_door_hitbox_closed", DoorAdapter.id(level.m_8055_(DOOR.m_7494_())));
    }

    @Test
    void doorInALockedZoneStaysShut() throws Exception {
        TestHost.run(server, "cassie lockdown LCZ");
        join(SCP_173);
        tick(server, 40);
        // Forty ticks is more than the 34 the same mob needs to open an unlocked door, yet this
        // door neither opens nor moves.
        assertFalse(DoorAdapter.open(level, DOOR) || DoorAdapter.moving(level, DOOR));
    }

    @Test
    void turningTheRuleOffClosesTheDoorAtOnceAndRestoresNavigation() {
        Mob mob = join(SCP_173);
        tick(server, 34);
        assertTrue(DoorAdapter.open(level, DOOR));
        server.gameRules.set("doSCPopendoor", false);
        // With doSCPopendoor false, one tick closes the door and clears the mob's flag.
        tick(server, 1);
        assertFalse(DoorAdapter.open(level, DOOR));
        assertFalse(canOpenDoors(mob));
    }

    @Test
    void mobNotOnTheListOpensNothingAndKeepsItsNavigation() {
        Mob zombie = new Mob(ZOMBIE, 3.5, 64, 2.5);
        ((GroundPathNavigation) zombie.m_21573_()).m_26477_(true);
        level.addEntity(zombie);
        tick(server, 40);
        assertFalse(DoorAdapter.open(level, DOOR) || DoorAdapter.moving(level, DOOR));
        assertTrue(canOpenDoors(zombie));
    }
}
