/*
 * Lets listed mobs walk through doors while a bridge game rule is enabled, by switching their
 * ground navigation to door-opening and by opening doors near them from the server tick. Every 5
 * game ticks, each level is scanned: doors within two blocks of an eligible mob are tracked,
 * skipped if their zone is locked, otherwise opened and recorded in CLOSE with a close time. A
 * second pass over CLOSE closes due doors and hands them back once fully shut. CLOSE spans all
 * levels, keyed by dimension and position; NAVIGATION keeps each navigation's original flag so
 * clear and rule changes can restore it.
 */
package com.selleren.lockdown;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "selleren")
public final class MobDoorHandler {
    // Door block family opened by a mob and the game time after which it may close again
    private record Closing(String block, long time) {
    }

    private static final Map<DoorAdapter.Key, Closing> CLOSE = new HashMap<>();
    // Original "can open doors" setting of each navigation changed by this handler
    private static final Map<GroundPathNavigation, Boolean> NAVIGATION = new WeakHashMap<>();

    /**
     * putIfAbsent keeps the first saved flag, so repeated activation each pass never overwrites
     * the original with true; deactivation restores only navigations this handler changed.
     */
    private static void navigation(Mob mob, boolean active) {
        if (mob.m_21573_() instanceof GroundPathNavigation nav) {
            if (active) {
                NAVIGATION.putIfAbsent(nav, nav.m_26575_().m_77360_());
                nav.m_26477_(true);
            } else {
                Boolean old = NAVIGATION.remove(nav);
                if (old != null)
                    nav.m_26477_(old);
            }
        }
    }

    @SubscribeEvent
    public static void join(EntityJoinLevelEvent event) {
        // Sets the navigation as soon as a mob appears, rather than waiting up to 5 ticks for the
        // next pass.
        if (event.getLevel() instanceof ServerLevel level && event.getEntity() instanceof Mob mob
                && MobEligibility.allows(mob))
            navigation(mob, BridgeGameRules.enabled(level));
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void tick(TickEvent.ServerTickEvent event) {
        // Runs every 5 ticks at the end of the server tick
        if (event.phase != TickEvent.Phase.END || event.getServer().m_129783_().m_46467_() % 5L != 0L)
            return;
        for (ServerLevel level : event.getServer().m_129785_()) {
            boolean enabled = BridgeGameRules.enabled(level);
            // Door roots handled this pass in this level, so a door near several mobs is opened
            // once and the closing pass leaves doors still near a mob alone.
            Set<BlockPos> active = new HashSet<>();
            var manager = LockdownManager.get(level);
            level.m_142646_().m_142273_().forEach(entity -> {
                if (!(entity instanceof Mob mob))
                    return;
                boolean controlled = enabled && MobEligibility.allows(mob);
                navigation(mob, controlled);
                if (!controlled)
                    return;
                // Growing the box by 2 and flooring the minimum and ceiling the maximum covers
                // every touched block: a mob spanning x 10.3 to 10.9 scans x 8 to 13.
                var box = mob.m_20191_().m_82400_(2.0D);
                for (BlockPos pos : BlockPos.m_121886_((int) Math.floor(box.f_82288_), (int) Math.floor(box.f_82289_),
                        (int) Math.floor(box.f_82290_), (int) Math.ceil(box.f_82291_), (int) Math.ceil(box.f_82292_),
                        (int) Math.ceil(box.f_82293_))) {
                    if (!level.m_46805_(pos))
                        continue;
                    BlockPos root = DoorAdapter.root(level, pos);
                    if (root != null && active.add(root)) {
                        DoorEnforcer.track(level, root);
                        if (manager.isLocked(ZoneResolver.detect(level, root))) {
                            // Removing the root lets the closing pass still shut a locked door
                            // that already has a pending entry.
                            active.remove(root);
                            continue;
                        }
                        DoorAdapter.release(level, root);
                        DoorAdapter.control(level, root, true);
                        DoorAdapter.set(level, root, true, false);
                        // Each pass near a mob rewrites the entry, so the close time keeps moving
                        // 40 ticks past the latest pass.
                        CLOSE.put(DoorAdapter.key(level, root),
                                new Closing(familyToken(DoorAdapter.id(level.m_8055_(root))),
                                        level.m_46467_() + 40L));
                        DoorAdapter.markMob(level, root, true);
                    }
                }
            });
            Iterator<Map.Entry<DoorAdapter.Key, Closing>> iterator = CLOSE.entrySet().iterator();
            while (iterator.hasNext()) {
                var entry = iterator.next();
                var key = entry.getKey();
                // Entries from other dimensions wait for their own level's pass; doors still near
                // a mob stay open.
                if (!key.dimension().equals(level.m_46472_().m_135782_()) || active.contains(key.pos())
                        || !level.m_46805_(key.pos()))
                    continue;
                // A different block family at the position means the door was replaced, so the
                // entry is dropped without touching it.
                if (!entry.getValue().block.equals(familyToken(DoorAdapter.id(level.m_8055_(key.pos())))))
                    iterator.remove();
                else if (!enabled || level.m_46467_() >= entry.getValue().time) {
                    // With the rule disabled the door is closed at once instead of waiting for its
                    // time.
                    DoorAdapter.set(level, key.pos(), false, !enabled);
                    // The entry stays, and closing is retried next pass, until the door reads as
                    // shut and not moving.
                    if (!DoorAdapter.open(level, key.pos()) && !DoorAdapter.moving(level, key.pos())) {
                        DoorAdapter.markMob(level, key.pos(), false);
                        // Doors in locked zones keep their control so the lockdown still holds
                        // them.
                        if (!manager.isLocked(ZoneResolver.detect(level, key.pos())))
                            DoorAdapter.control(level, key.pos(), false);
                        iterator.remove();
                    }
                }
            }
        }
    }

    // Strips the open/closed state suffix so both states of a door compare equal
    private static String familyToken(String id) {
        // "iron_door_opened" and "iron_door_closed" both become "iron_door".
        return id.replaceAll("_(closed|opened|open)$", "");
    }

    public static void clear() {
        CLOSE.clear();
        // Every saved original flag is put back before the map is emptied.
        NAVIGATION.forEach(GroundPathNavigation::m_26477_);
        NAVIGATION.clear();
    }

    public static boolean controlled(ServerLevel level, BlockPos pos) {
        // True only while a mob-opened door still has a pending close entry.
        return CLOSE.containsKey(DoorAdapter.key(level, pos));
    }
}
