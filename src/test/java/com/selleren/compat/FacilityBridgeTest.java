/*
 * Checks the bridge that copies SCP: The Facility's per-world lock flags, held in WorldVariables
 * for the overworld, into the zone locks. Each test gets a fresh server. The second test loads the
 * facility mod itself, so OrderAnnotation is used to make the test that runs without the mod go
 * first.
 */
package com.selleren.compat;

import static com.selleren.TestHost.run;
import static com.selleren.TestHost.tick;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selleren.TestHost;

import java.nio.file.Path;

import net.mcreator.scpthefacility.ScpTheFacilityMod;
import net.mcreator.scpthefacility.network.ScpTheFacilityModVariables.WorldVariables;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FacilityBridgeTest {
    @TempDir
    Path world;
    MinecraftServer server;
    WorldVariables facility;

    @BeforeEach
    void start() throws Exception {
        server = TestHost.start(world);
        facility = WorldVariables.get(server.m_129783_());
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    @Order(1)
    void withoutTheFacilityModNothingIsRead() throws Exception {
        run(server, "cassie lockdown EZ");
        // The flag is set, but while the facility mod is absent HCZ must stay unlocked and the
        // command's EZ lock must stand.
        facility.heavy_lock = true;
        tick(server, 5);
        String status = run(server, "cassie status");
        assertTrue(status.contains("EZ : LOCKED") && status.contains("HCZ : UNLOCKED"), status);
    }

    @Test
    @Order(2)
    void firstPassPushesEveryZoneThenOnlyChanges() throws Exception {
        ModLoader.load(ScpTheFacilityMod.class);
        run(server, "cassie lockdown EZ");
        tick(server, 5);
        // The first pass copies every flag, so the false facility flags overwrite the EZ lock made
        // just before.
        assertTrue(run(server, "cassie status").contains("EZ : UNLOCKED"));

        run(server, "cassie lockdown EZ");
        facility.heavy_lock = true;
        tick(server, 10);
        String status = run(server, "cassie status");
        // Later passes copy only flags that changed, so the new EZ lock stays while heavy_lock now
        // locks HCZ.
        assertTrue(status.contains("EZ : LOCKED") && status.contains("HCZ : LOCKED"), status);

        facility.heavy_lock = false;
        tick(server, 5);
        assertTrue(run(server, "cassie status").contains("HCZ : UNLOCKED"));
    }
}
