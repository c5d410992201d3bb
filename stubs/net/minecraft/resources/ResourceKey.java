// Stand-in for Minecraft's ResourceKey: the id of a registry or of a dimension.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
    public ResourceLocation m_135782_() {
        return location;
    }
}
