// Stand-in for SCP: The Facility's mod class, so that the loader can load it under its id.
package net.mcreator.scpthefacility;

import net.minecraftforge.fml.common.Mod;

@Mod("scp_the_facility")
public class ScpTheFacilityMod {
}
