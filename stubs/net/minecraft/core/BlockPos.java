// Stand-in for Minecraft's BlockPos: an immutable block position.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

public record BlockPos(int x, int y, int z) {
    public BlockPos m_7949_() {
        return this;
    }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos m_7495_() {
        return m_6625_(1);
    }

    public BlockPos m_7494_() {
        return m_7918_(0, 1, 0);
    }

    public BlockPos m_6625_(int n) {
        return m_7918_(0, -n, 0);
    }

    public int m_123341_() {
        return x;
    }

    public int m_123343_() {
        return z;
    }

    /**
     * Builds a list of separate new positions with z changing fastest, unlike Minecraft, which
     * lazily reuses one mutable position and steps x fastest.
     */
    public static Iterable<BlockPos> m_121886_(int x1, int y1, int z1, int x2, int y2, int z2) {
        List<BlockPos> box = new ArrayList<>();
        for (int x = x1; x <= x2; x++)
            for (int y = y1; y <= y2; y++)
                for (int z = z1; z <= z2; z++) box.add(new BlockPos(x, y, z));
        return box;
    }
}
