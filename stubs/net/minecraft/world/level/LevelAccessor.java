// Stand-in for Minecraft's LevelAccessor: what events hand over as "a level".
package net.minecraft.world.level;

public interface LevelAccessor {
}
