package com.selleren.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/**
 * These keys only name tags. Members come from datapack tag files with the same id, and a missing
 * file leaves the tag empty. The ids match com.selleren.lockdown.BridgeTags, which also has
 * LCZ_FLOOR.
 */
public class BridgeTags {

    /** Doors tied to the lockdown system */
    public static final TagKey<Block> LOCKDOWN_DOORS =
            TagKey.m_203882_(
                    Registries.f_256747_,  // Registries.BLOCK
                    new ResourceLocation("selleren", "lockdown_doors")
            );

    /** Tag des blocks zone EZ */
    public static final TagKey<Block> EZ_FLOOR =
            TagKey.m_203882_(
                    Registries.f_256747_,
                    new ResourceLocation("selleren", "ez_floor")
            );

    /** Tag des blocks zone HCZ */
    public static final TagKey<Block> HCZ_FLOOR =
            TagKey.m_203882_(
                    Registries.f_256747_,
                    new ResourceLocation("selleren", "hcz_floor")
            );
}
