package com.selleren.lockdown;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class BridgeTags {

    /** Doors tied to the lockdown system */
    public static final TagKey<Block> LOCKDOWN_DOORS = tag("lockdown_doors");

    /** Blocks forming the lockdownable EZ floor. */
    public static final TagKey<Block> EZ_FLOOR = tag("ez_floor");

    /**
     * Blocks forming the lockdownable HCZ floor.
     */
    public static final TagKey<Block> HCZ_FLOOR = tag("hcz_floor");

    /** Blocks forming the lockdownable LCZ floor. */
    public static final TagKey<Block> LCZ_FLOOR = tag("lcz_floor");

    /**
     * Every tag is in the selleren namespace, so these keys equal those in
     * com.selleren.init.BridgeTags.
     */
    private static TagKey<Block> tag(String name) {
        return TagKey.m_203882_(
                Registries.f_256747_,
                new ResourceLocation("selleren", name)
        );
    }
}
