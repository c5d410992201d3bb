/*
 * Registers a boolean game rule named doSCPopendoor and exposes its key and its per-level value.
 * Common setup queues register, which finds two GameRules methods by reflection, invokes them with
 * true and the MOBS category, and stores the returned key in a static field. enabled and key read
 * that field and throw until registration has run.
 */
package com.selleren.lockdown;

import com.selleren.SelleRenMod;

import java.lang.reflect.Method;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

@Mod.EventBusSubscriber(modid = SelleRenMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class BridgeGameRules {

    private static GameRules.Key<GameRules.BooleanValue> openDoors;

    private BridgeGameRules() {}

    @SubscribeEvent
    public static void setup(FMLCommonSetupEvent event) {
        // enqueueWork defers register to Forge's synchronous work queue instead of running it
        // inside the parallel setup dispatch.
        event.enqueueWork(BridgeGameRules::register);
    }

    private static void register() {
        // Makes a second call a no-op, so the rule name is never registered twice.
        if (openDoors != null) {
            return;
        }

        try {
            Method create = ObfuscationReflectionHelper.findMethod(
                    GameRules.BooleanValue.class, "m_46250_", boolean.class);
            Method registerExisting = ObfuscationReflectionHelper.findMethod(
                    GameRules.class, "m_46189_",
                    String.class, GameRules.Category.class, GameRules.Type.class);

            @SuppressWarnings("unchecked")
            GameRules.Key<GameRules.BooleanValue> key = (GameRules.Key<GameRules.BooleanValue>)
                    registerExisting.invoke(
                            null,
                            "doSCPopendoor",
                            GameRules.Category.MOBS,
                            create.invoke(null, true));

            openDoors = key;
        } catch (ReflectiveOperationException exception) {
            // Any lookup or invoke failure aborts setup with the cause attached instead of leaving
            // openDoors null.
            throw new IllegalStateException("Cannot register doSCPopendoor", exception);
        }
    }

    public static boolean enabled(ServerLevel level) {
        return level.m_46469_().m_46207_(key());
    }

    public static GameRules.Key<GameRules.BooleanValue> key() {
        // Fails loudly for callers reached before common setup or after a failed registration.
        if (openDoors == null) {
            throw new IllegalStateException("SCP Bridge gamerule was not registered during common setup");
        }
        return openDoors;
    }
}
