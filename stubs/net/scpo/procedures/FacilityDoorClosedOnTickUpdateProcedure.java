// Stand-in for one of SCP Overtime's closed-door tick procedures: a door opens for an entity of its door tag.
package net.scpo.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class FacilityDoorClosedOnTickUpdateProcedure {
    public static void execute(Level world, BlockPos pos, Entity entity) {
        if (entity.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("scpo", "door_openers")))) {
            world.m_7731_(pos, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("scpo", "facility_door_opened")).m_49966_(), 3);
        }
    }
}
