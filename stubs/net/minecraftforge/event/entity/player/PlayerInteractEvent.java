// Stand-in for Forge's PlayerInteractEvent and its right-click on a block.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class PlayerInteractEvent extends Event {
    private final Player player;
    private final Level level;
    private final BlockPos pos;

    public PlayerInteractEvent(Player player, Level level, BlockPos pos) {
        this.player = player;
        this.level = level;
        this.pos = pos;
    }

    public Player getEntity() {
        return player;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    /**
     * Cancelling leaves useItem and useBlock as they are, unlike Forge, which sets both to DENY.
     */
    public static class RightClickBlock extends PlayerInteractEvent {
        public Result useItem = Result.DEFAULT;
        public Result useBlock = Result.DEFAULT;
        public InteractionResult cancellationResult = InteractionResult.PASS;

        public RightClickBlock(Player player, Level level, BlockPos pos) {
            super(player, level, pos);
        }

        public void setUseItem(Result result) {
            useItem = result;
        }

        public void setUseBlock(Result result) {
            useBlock = result;
        }

        public void setCancellationResult(InteractionResult result) {
            cancellationResult = result;
        }
    }
}
