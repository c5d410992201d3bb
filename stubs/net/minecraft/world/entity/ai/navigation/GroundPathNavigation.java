// Stand-in for Minecraft's GroundPathNavigation: whether its paths may go through doors.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.level.pathfinder.NodeEvaluator;

public class GroundPathNavigation extends PathNavigation {
    private final NodeEvaluator nodeEvaluator = new NodeEvaluator();

    public NodeEvaluator m_26575_() {
        return nodeEvaluator;
    }

    public void m_26477_(boolean canOpenDoors) {
        nodeEvaluator.setCanOpenDoors(canOpenDoors);
    }
}
