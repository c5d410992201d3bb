// Stand-in for Minecraft's Mob: an entity that walks with a ground navigation.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;

public class Mob extends Entity {
    private final GroundPathNavigation navigation = new GroundPathNavigation();

    public Mob(EntityType<?> type, double x, double y, double z) {
        super(type, x, y, z);
    }

    public PathNavigation m_21573_() {
        return navigation;
    }
}
