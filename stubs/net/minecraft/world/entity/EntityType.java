// Stand-in for Minecraft's EntityType: the size of an entity kind, registered under an id.
package net.minecraft.world.entity;

import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    final float width;
    final float height;

    public EntityType(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        return tag.contains(ForgeRegistries.ENTITY_TYPES.getKey(this));
    }
}
