/*
 * Mod entry point for id selleren. The constructor registers this instance on the Forge event bus
 * so onRegisterCommands receives each RegisterCommandsEvent and adds the /cassie command tree to
 * that event's dispatcher.
 */
package com.selleren;

import com.mojang.logging.LogUtils;
import com.selleren.command.CassieCommand;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod("selleren")
public class SelleRenMod {

    public static final String MOD_ID = "selleren";
    /**
     * Shared logger; FacilityBridge reports reflection sync failures through it.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    public SelleRenMod() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        CassieCommand.register(event.getDispatcher());
    }
}
