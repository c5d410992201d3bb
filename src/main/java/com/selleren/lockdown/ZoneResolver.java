/*
 * Maps a position to a lockdown zone by the tagged floor block found beneath it.
 */
package com.selleren.lockdown;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class ZoneResolver {
    // Looks up to 7 blocks down for a zone floor tag; defaults to LCZ
    public static LockdownZone detect(Level level, BlockPos pos) {
        // Starting at i = 0 checks the position itself, then downward, so the nearest tagged block
        // wins; within one block the EZ tag is checked before HCZ and LCZ.
        for (int i = 0; i <= 7; i++) {
            BlockState below = level.m_8055_(pos.m_6625_(i));
            if (below.m_204336_(BridgeTags.EZ_FLOOR))
                return LockdownZone.EZ;
            if (below.m_204336_(BridgeTags.HCZ_FLOOR))
                return LockdownZone.HCZ;
            if (below.m_204336_(BridgeTags.LCZ_FLOOR))
                return LockdownZone.LCZ;
        }
        return LockdownZone.LCZ;
    }
}
