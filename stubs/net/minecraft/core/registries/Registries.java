// Stand-in for Minecraft's Registries: the keys of the block and entity type registries.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

public final class Registries {
    public static final ResourceKey<Block> f_256747_ = new ResourceKey<>(new ResourceLocation("block"));
    public static final ResourceKey<EntityType<?>> f_256939_ = new ResourceKey<>(new ResourceLocation("entity_type"));
}
