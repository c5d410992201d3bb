// Stand-in for Minecraft's NodeEvaluator.
package net.minecraft.world.level.pathfinder;

public class NodeEvaluator {
    private boolean canOpenDoors;

    public boolean m_77360_() {
        return canOpenDoors;
    }

    public void setCanOpenDoors(boolean canOpenDoors) {
        this.canOpenDoors = canOpenDoors;
    }
}
