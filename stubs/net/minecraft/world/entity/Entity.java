// Stand-in for Minecraft's Entity: a thing of some type at a position.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public class Entity {
    private final EntityType<?> type;
    public double x;
    public double y;
    public double z;

    public Entity(EntityType<?> type, double x, double y, double z) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public AABB m_20191_() {
        double half = type.width / 2;
        return new AABB(x - half, y, z - half, x + half, y + type.height, z + half);
    }
}
