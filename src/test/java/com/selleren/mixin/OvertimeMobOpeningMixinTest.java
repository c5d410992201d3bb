/*
 * Checks that the mixin config selleren.mixins.json stops the Overtime door procedure from opening
 * a closed facility door for an scp_173 mob. runProcedure builds a bare Level holding that door,
 * loads the procedure class by name through the given class loader and calls its static execute
 * reflectively. It then returns the door's block id, so the same call runs once on the plain class
 * and once on a copy transformed by a TransformingClassLoader limited to net.scpo. classes.
 */
package com.selleren.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selleren.TestHost;
import com.selleren.lockdown.DoorAdapter;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.MixinHostService;
import net.minecraftforge.fml.loading.TransformingClassLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class OvertimeMobOpeningMixinTest {
    private static final String PROCEDURE = "net.scpo.procedures.FacilityDoorClosedOnTickUpdateProcedure";
    private static final BlockPos DOOR = new BlockPos(0, 64, 0);

    private static String runProcedure(ClassLoader loader) throws Exception {
        Level level = new Level(Level.f_46428_);
        level.m_7731_(DOOR, TestHost.state("scpo:facility_door_closed"), 3);
        Mob mob = new Mob(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("scpo:scp_173")), 0.5, 64, 1.5);
        Class.forName(PROCEDURE, true, loader).getMethod("execute", Level.class, BlockPos.class, Entity.class)
                .invoke(null, level, DOOR, mob);
        return DoorAdapter.id(level.m_8055_(DOOR));
    }

    @Test
    void ownTagNoLongerOpensTheDoorOnceTheConfigIsApplied() throws Exception {
        // The scp_173 type must be in the registry before runProcedure looks it up by id.
        ForgeRegistries.ENTITY_TYPES.register("scpo:scp_173", new EntityType<>(0.6F, 1.8F));
        assertEquals("scpo:facility_door_opened", runProcedure(getClass().getClassLoader()));
        ClassLoader mixed = new TransformingClassLoader(MixinHostService.apply("selleren.mixins.json"), "net.scpo.");
        assertEquals("scpo:facility_door_closed", runProcedure(mixed));
    }
}
