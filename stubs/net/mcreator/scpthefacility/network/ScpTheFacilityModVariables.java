// Stand-in for SCP: The Facility's mod variables: the zone lock flags of each world.
package net.mcreator.scpthefacility.network;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.LevelAccessor;

public class ScpTheFacilityModVariables {
    public static class WorldVariables {
        private static final Map<LevelAccessor, WorldVariables> BY_WORLD = new WeakHashMap<>();
        public boolean entrance_lock;
        public boolean heavy_lock;
        public boolean light_lock;

        public static WorldVariables get(LevelAccessor world) {
            return BY_WORLD.computeIfAbsent(world, key -> new WorldVariables());
        }
    }
}
