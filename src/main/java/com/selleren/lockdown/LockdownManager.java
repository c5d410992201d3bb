/*
 * Persistent store for three per-zone lockdown flags, saved under "selleren_lockdown" in the
 * overworld's saved data so every dimension reads the same flags. Callers fetch it with get, query
 * or change flags, and the change is flagged so the tag written by the save method carries the new
 * values.
 */
package com.selleren.lockdown;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class LockdownManager extends SavedData {

    private boolean ezLocked;
    private boolean hczLocked;
    private boolean lczLocked;

    // Lockdown state is shared by all dimensions and stored with the overworld
    public static LockdownManager get(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        return overworld.m_8895_().m_164861_(
                LockdownManager::load, LockdownManager::new, "selleren_lockdown");
    }

    public boolean isLocked(LockdownZone zone) {
        return switch (zone) {
            case EZ -> ezLocked;
            case HCZ -> hczLocked;
            case LCZ -> lczLocked;
            // NONE is never locked; setLocked likewise ignores it but still flags a save.
            default -> false;
        };
    }

    public void setLocked(LockdownZone zone, boolean locked) {
        switch (zone) {
            case EZ -> ezLocked = locked;
            case HCZ -> hczLocked = locked;
            case LCZ -> lczLocked = locked;
        }
        // Without this flag the change would stay in memory only and could be lost when the world
        // is saved.
        m_77762_();
    }

    public static LockdownManager load(CompoundTag tag) {
        LockdownManager m = new LockdownManager();
        m.ezLocked = tag.m_128471_("ezLocked");
        m.hczLocked = tag.m_128471_("hczLocked");
        m.lczLocked = tag.m_128471_("lczLocked");
        return m;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("ezLocked", ezLocked);
        tag.m_128379_("hczLocked", hczLocked);
        tag.m_128379_("lczLocked", lczLocked);
        return tag;
    }
}
