// Stand-in for FML's common setup event.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    /** Runs the work at once: this host loads mods on its one main thread. */
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
