/*
 * Mirrors three lock flags from the world variables of the mod with id scp_the_facility into
 * LockdownManager. On the END phase of ticks where m_129783_().m_46467_() is a multiple of 5,
 * syncFromFacility reads the flags by reflection and writes a zone only when its flag changed or
 * no full pass has yet succeeded. The cache and the two flags are static state shared by every
 * call; resetCache clears them.
 */
package com.selleren.compat;

import com.selleren.SelleRenMod;
import com.selleren.lockdown.LockdownManager;
import com.selleren.lockdown.LockdownZone;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * Polls the world variables of SCP: The Facility and synchronizes its zone locks
 * with the C.A.S.S.I.E lockdown system.
 */
@Mod.EventBusSubscriber(modid = SelleRenMod.MOD_ID)
public final class FacilityBridge {

    private static final String FACILITY_ID = "scp_the_facility";
    private static final String FACILITY_WORLD_VARS =
            "net.mcreator.scpthefacility.network.ScpTheFacilityModVariables$WorldVariables";

    private static final String[] FACILITY_LOCK_FIELDS = {
            "entrance_lock",
            "heavy_lock",
            "light_lock"
    };

    /**
     * Parallel to FACILITY_LOCK_FIELDS by index (entrance_lock to EZ, heavy_lock to HCZ,
     * light_lock to LCZ), so both arrays must keep the same length and order.
     */
    private static final LockdownZone[] FACILITY_ZONES = {
            LockdownZone.EZ,
            LockdownZone.HCZ,
            LockdownZone.LCZ
    };

    private static boolean initialized;
    private static boolean errorReported;
    private static boolean[] cache = new boolean[FACILITY_LOCK_FIELDS.length];

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // At values 0, 5, 10 the sync runs; at 1 to 4 it is skipped.
        if (event.getServer().m_129783_().m_46467_() % 5 != 0) {
            return;
        }

        syncFromFacility(event.getServer());
    }

    public static void syncFromFacility(MinecraftServer server) {
        if (!ModList.get().isLoaded(FACILITY_ID)) {
            return;
        }

        try {
            Class<?> variablesClass = Class.forName(FACILITY_WORLD_VARS);
            Method get = variablesClass.getMethod("get", LevelAccessor.class);
            Object variables = get.invoke(null, server.m_129783_());

            for (int i = 0; i < FACILITY_LOCK_FIELDS.length; i++) {
                Field field = variablesClass.getField(FACILITY_LOCK_FIELDS[i]);
                boolean locked = field.getBoolean(variables);

                // Before the first complete pass every flag is written; afterwards only changes
                // are. If a later field lookup throws mid-loop, earlier zones are already written
                // but initialized stays false, so the next pass writes all three again.
                if (!initialized || cache[i] != locked) {
                    LockdownManager.get(server.m_129783_()).setLocked(FACILITY_ZONES[i], locked);
                    cache[i] = locked;
                }
            }

            initialized = true;
            errorReported = false;
        } catch (ReflectiveOperationException exception) {
            // Logs only the first failure; a successful pass resets errorReported so a later
            // failure is logged again.
            if (!errorReported) {
                SelleRenMod.LOGGER.error("C.A.S.S.I.E bridge synchronization failed", exception);
                errorReported = true;
            }
        }
    }

    /**
     * A fresh array plus initialized false makes the next sync push all three flags regardless of
     * earlier values.
     */
    public static void resetCache() {
        initialized = false;
        errorReported = false;
        cache = new boolean[FACILITY_LOCK_FIELDS.length];
    }
}
