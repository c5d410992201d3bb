/*
 * Server-side listener that refuses right-clicks on tagged doors in locked zones and announces
 * lockdown changes to all players. A click is resolved to its door root, which must carry the
 * lockdown-door tag, and the root's zone is detected. If that zone is locked, the root is
 * registered with DoorEnforcer, held closed through DoorAdapter, the interaction is cancelled with
 * a failure result and the player gets a denial message. broadcastLockdownChange builds the red or
 * green styled announcement for a zone.
 */
package com.selleren.lockdown;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "selleren", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class LockdownEventHandler {

    /** When set, the clicking player is told the door id and its zone. */
    public static boolean debugMode = false;

    /**
     * Highest priority with receiveCanceled means this runs early and also sees clicks another
     * listener has already cancelled.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Client-side levels are skipped; the ServerLevel cast further down relies on this.
        if (event.getLevel().m_5776_()) return;
        BlockPos clicked = event.getPos();
        BlockPos root = DoorAdapter.root(event.getLevel(), clicked);
        // Null means the block is not a supported door, or a hitbox with no shell to resolve to.
        if (root == null) return;
        BlockState state = event.getLevel().m_8055_(root);
        // The tag is checked on the root, not the clicked block, so clicks on hitboxes count when
        // their shell is tagged.
        if (!state.m_204336_(BridgeTags.LOCKDOWN_DOORS)) return;

        Level level = event.getLevel();
        LockdownZone zone = ZoneResolver.detect(level, root);

        if (debugMode) {
            String key = ForgeRegistries.BLOCKS.getKey(state.m_60734_()).toString();
            event.getEntity().m_213846_(
                    Component.m_237113_("§7[Debug] Porte: " + key + " | Zone: " + zone.abbreviation));
        }

        ServerLevel serverLevel = (ServerLevel) level;
        LockdownManager mgr = LockdownManager.get(serverLevel);

        if (mgr.isLocked(zone)) {
            // Tracking here lets the enforcer keep the door held even before its chunk scan has
            // found it.
            DoorEnforcer.track(serverLevel, root);
            DoorAdapter.hold(serverLevel, root);

            // Item use, block use and the event itself are all denied so no part of the click goes
            // through.
            event.setUseItem(Event.Result.DENY);
            event.setCanceled(true);
            event.setUseBlock(Event.Result.DENY);
            event.setCancellationResult(InteractionResult.FAIL);

            MutableComponent cassieMessage = Component.m_237113_("<C.A.S.S.I.E> ")
                    .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD)
                    .m_7220_(Component.m_237113_("ACCESS DENIED: " + zone.fullName + " is under lockdown.").m_130940_(ChatFormatting.RED));
            event.getEntity().m_5661_(cassieMessage, true);
        }
    }

    /**
     * Checks the block at pos and the three below it, top down; on each block the EZ floor tag is
     * tested before the HCZ tag, and LCZ is the result when none match.
     */
    private static LockdownZone detectZone(Level level, BlockPos pos) {
        for (int y = 0; y <= 3; y++) {
            BlockState floorState = level.m_8055_(pos.m_6625_(y));
            if (floorState.m_204336_(BridgeTags.EZ_FLOOR)) return LockdownZone.EZ;
            if (floorState.m_204336_(BridgeTags.HCZ_FLOOR)) return LockdownZone.HCZ;
        }
        return LockdownZone.LCZ;
    }

    public static void broadcastLockdownChange(MinecraftServer server, LockdownZone zone, boolean active) {
        // The current state is never checked, so repeating the same request announces again.
        String message = active
                ? "[" + zone.abbreviation + "] Lockdown initiated. All personnel, remain in place."
                : "[" + zone.abbreviation + "] Lockdown lifted. Normal access restored.";

        Component styledMessage = Component.m_237113_("<C.A.S.S.I.E> ")
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD)
                .m_7220_(Component.m_237113_(message)
                        .m_130940_(active ? ChatFormatting.RED : ChatFormatting.GREEN));

        // The same text goes to every player on the server, regardless of where the zone is.
        server.m_6846_().m_240416_(styledMessage, false);
    }
}
