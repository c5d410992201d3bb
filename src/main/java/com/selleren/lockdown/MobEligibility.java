/*
 * Decides which entities may pass doors by checking a fixed set of registry ids. allows accepts
 * only Mob instances whose entity type has a registry key, and compares the key's full
 * "namespace:path" text against the set, so the match is exact and case-sensitive: an entity
 * registered as "scpo:scp_173" passes, while a vanilla zombie or any unregistered type is refused.
 * The set comes from Set.of, so it cannot be modified and a duplicated id would make class loading
 * throw; ids hands out that same instance, letting callers read the list but not change it. Adding
 * a mob means adding its exact registry id here.
 */
package com.selleren.lockdown;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.registries.ForgeRegistries;

public final class MobEligibility {

    private MobEligibility() {
    }

    private static final Set<String> IDS = Set.of(
            "flesh_that_hates:infected_pillager",
            "flesh_that_hates:scp_6101",
            "flesh_that_hates:scp_61011",
            "flesh_that_hates:scp_6104",
            "gas_mask:scp_14991",
            "gas_mask:scp_14991_leader",
            "scp_the_facility:chaos_insurgency",
            "scp_the_facility:chaos_insurgency_retreat",
            "scp_the_facility:d_class",
            "scp_the_facility:d_class_mask",
            "scp_the_facility:d_class_zombie",
            "scp_the_facility:goc",
            "scp_the_facility:goc_retreat",
            "scp_the_facility:ntf",
            "scp_the_facility:ntf_retreat",
            "scp_the_facility:scientist",
            "scp_the_facility:scientist_mask",
            "scp_the_facility:scientist_zombie",
            "scp_the_facility:security_guard",
            "scp_the_facility:security_guard_mask",
            "scp_the_facility:security_guard_zombie",
            "scp_the_facility:serpents_hand",
            "scp_the_facility:serpents_hand_retreat",
            "scplockdown:scp008_guard",
            "scplockdown:scp019_monster",
            "scplockdown:scp049",
            "scplockdown:scp049_player",
            "scpo:maskedman",
            "scpo:red_mist_monster",
            "scpo:scp_001_gg",
            "scpo:scp_003_humanoid",
            "scpo:scp_008_zombie",
            "scpo:scp_0192",
            "scpo:scp_049",
            "scpo:scp_0492",
            "scpo:scp_073",
            "scpo:scp_0762",
            "scpo:scp_0762_boss",
            "scpo:scp_082",
            "scpo:scp_093_unclean",
            "scpo:scp_096",
            "scpo:scp_096_aggro",
            "scpo:scp_1000",
            "scpo:scp_106",
            "scpo:scp_1370",
            "scpo:scp_1471",
            "scpo:scp_1499_devotee",
            "scpo:scp_173",
            "scpo:scp_178_creature",
            "scpo:scp_1879",
            "scpo:scp_205_entities",
            "scpo:scp_2521",
            "scpo:scp_2662",
            "scpo:scp_280",
            "scpo:scp_303",
            "scpo:scp_3199",
            "scpo:scp_3199_baby",
            "scpo:scp_323",
            "scpo:scp_35418",
            "scpo:scp_3544",
            "scpo:scp_3546",
            "scpo:scp_4335",
            "scpo:scp_4335_boss",
            "scpo:scp_457",
            "scpo:scp_513_entity",
            "scpo:scp_5167",
            "scpo:scp_5175_ghost",
            "scpo:scp_610_shambler",
            "scpo:scp_610_vein",
            "scpo:scp_610_wall",
            "scpo:scp_650",
            "scpo:scp_689",
            "scpo:scp_811",
            "scpo:scp_966");

    public static boolean allows(Entity entity) {
        if (!(entity instanceof Mob))
            return false;
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        // A missing registry key counts as not allowed rather than failing.
        return key != null && IDS.contains(key.toString());
    }

    public static Set<String> ids() {
        return IDS;
    }
}
