package com.selleren.lockdown;

import com.selleren.compat.FacilityBridge;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Continuous door enforcement.
 *
 * Geladene Chunks werden gemerkt, budgetiert nach Türen durchsucht und
 * periodisch erneut eingereiht. Jede gefundene Tür wird über ihre Root-Position
 * einmal pro Tick gegen den Lockdown-Zustand ihrer Zone geprüft; Einträge, deren
 * Root nicht mehr existiert, werden entfernt.
 */
@Mod.EventBusSubscriber(modid = "selleren")
public final class DoorEnforcer {

    /** Geladene Chunks je Dimension (server thread only, gespiegelt über Events). */
    private static final Map<ServerLevel, Set<LevelChunk>> CHUNKS = new HashMap<>();
    /** Erkannte Türen je Dimension: Root-Position — nur zur Laufzeit. */
    private static final Map<ServerLevel, Set<BlockPos>> ROOTS = new HashMap<>();

    /** Warteschlange neu geladener Chunks — werden über Ticks hinweg abgearbeitet. */
    private static final LinkedHashSet<LevelChunk> PENDING = new LinkedHashSet<>();

    @SubscribeEvent
    public static void load(ChunkEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel level
                && event.getChunk() instanceof LevelChunk chunk) {
            CHUNKS.computeIfAbsent(level, l -> new HashSet<>()).add(chunk);
            // Doors in this chunk are scanned by the budgeted TickEvent path.
            PENDING.add(chunk);
        }
    }

    /**
     * Placed block: its chunk is queued for a later scan.
     */
    @SubscribeEvent
    public static void placed(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        PENDING.add(level.m_46745_(event.getPos()));
    }

    @SubscribeEvent
    public static void unload(ChunkEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level
                && event.getChunk() instanceof LevelChunk chunk) {
            CHUNKS.getOrDefault(level, Collections.emptySet()).remove(chunk);
            PENDING.remove(chunk);
            ROOTS.getOrDefault(level, Collections.emptySet()).removeIf(
                    pos -> pos.m_123341_() >> 4 == chunk.m_7697_().f_45578_ && pos.m_123343_() >> 4 == chunk.m_7697_().f_45579_);
        }
    }

    public static void track(ServerLevel level, BlockPos root) {
        ROOTS.computeIfAbsent(level, l -> new HashSet<>()).add(root.m_7949_());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Alle 200 Ticks werden sämtliche geladenen Chunks erneut eingereiht.
        if (event.getServer().m_129783_().m_46467_() % 200L == 0L) {
            CHUNKS.values().forEach(PENDING::addAll);
        }
        // Höchstens vier Chunks pro Tick nach Türen durchsuchen.
        for (int i = 0; i < 4 && !PENDING.isEmpty(); i++) {
            LevelChunk chunk = PENDING.iterator().next();
            PENDING.remove(chunk);
            if (!(chunk.m_62953_() instanceof ServerLevel level)) continue;
            chunk.m_284478_(DoorAdapter::supported, (pos, state) -> {
                BlockPos root = DoorAdapter.root(level, pos);
                if (root != null) track(level, root);
            });
        }
        for (ServerLevel level : event.getServer().m_129785_()) {
            DoorAdapter.tick(level);
            LockdownManager mgr = LockdownManager.get(level);
            Iterator<BlockPos> it = ROOTS.computeIfAbsent(level, l -> new HashSet<>()).iterator();
            while (it.hasNext()) {
                BlockPos root = it.next();
                if (!level.m_46805_(root) || !root.equals(DoorAdapter.root(level, root))) {
                    it.remove(); continue;
                }
                DoorAdapter.recover(level, root);
                LockdownZone zone = ZoneResolver.detect(level, root);
                if (mgr.isLocked(zone)) {
                    DoorAdapter.hold(level, root);
                } else DoorAdapter.release(level, root);
            }
        }
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        CHUNKS.clear(); ROOTS.clear(); PENDING.clear(); DoorAdapter.clear(); MobDoorHandler.clear();
        FacilityBridge.resetCache();
    }
}
