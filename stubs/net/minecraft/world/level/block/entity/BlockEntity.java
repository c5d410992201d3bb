// Stand-in for Minecraft's BlockEntity, with Forge's persistent data.
package net.minecraft.world.level.block.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockEntity {
    private final Block block;
    private CompoundTag persistentData = new CompoundTag();

    public BlockEntity(Block block) {
        this.block = block;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public void m_6596_() {
        // setChanged: this host saves no chunks, so there is nothing to mark
    }

    public CompoundTag m_187480_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", String.valueOf(ForgeRegistries.BLOCKS.getKey(block)));
        tag.tags.put("ForgeData", persistentData);
        return tag;
    }

    public void m_142466_(CompoundTag tag) {
        persistentData = tag.getCompound("ForgeData");
    }

    public void m_7651_() {
        // setRemoved: nothing keeps a reference to a removed block entity here
    }
}
