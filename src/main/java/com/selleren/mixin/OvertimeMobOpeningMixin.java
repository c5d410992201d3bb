package com.selleren.mixin;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

// The closed-door tick procedures check the nearby entity's type against a tag to decide whether
// it may open the door; that check always fails here, so those entities no longer open these doors.
@Pseudo
@Mixin(targets = {
        "net.scpo.procedures.BlastDoorJosieClosedOnTickUpdateProcedure",
        "net.scpo.procedures.FacilityDoorClosedOnTickUpdateProcedure",
        "net.scpo.procedures.HeavyDoorClosedOnTickUpdateProcedure",
        "net.scpo.procedures.LargeDoorClosedOnTickUpdateProcedure",
        "net.scpo.procedures.UnityDoorRedClosedOnTickProcedure",
        "net.scpo.procedures.UnityDoorYellowClosedOnTickUpdateProcedure"}, remap = false)
public abstract class OvertimeMobOpeningMixin {
    // require = 1 makes loading fail if a target's execute has no such call. With no ordinal,
    // every matching tag check in execute is redirected, not only the door-opening one.
    @Redirect(method = "execute", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/EntityType;m_204039_(Lnet/minecraft/tags/TagKey;)Z",
            remap = false), require = 1, remap = false)
    private static boolean selleren$ownMobOpening(EntityType<?> type, TagKey<EntityType<?>> tag) {
        // Always false, whatever the type or tag.
        return false;
    }
}
