/*
 * Lets lockdown code drive two kinds of doors: registered families of animated doors whose shell
 * and hitbox blocks swap ids between closed and opened, and plain doors toggled by an "open"
 * block-state property. Any supported block is first mapped to a root position by root, and cells
 * lists the blocks belonging to that root. For family doors, set starts a timed move in the static
 * MOVES map, and tick later completes it through finish, which replaces the shell and hitbox
 * blocks. Flags kept in the root block entity's persistent data (clicked, moving, held, mob,
 * signal override) let hold, release, control and recover cooperate with the per-tick caller.
 */
package com.selleren.lockdown;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public final class DoorAdapter {
    /**
     * Shell ids closed/opened, hitbox ids solid/empty, width as the number of cells scanned to
     * each side of the root (0, 1 or 2), the open and close durations in ticks, and the sound base
     * name that set suffixes with _open or _close.
     */
    public record Family(String closed, String opened, String solid, String empty,
                         int width, int openTicks, int closeTicks, String sound) {}
    /**
     * Identifies a door across dimensions; key() stores an immutable copy of the position so a
     * later change to a mutable position cannot corrupt the map.
     */
    public record Key(ResourceLocation dimension, BlockPos pos) {}
    /**
     * A pending animation: deadline is the game time at which tick calls finish, and facing is
     * recorded so tick can drop the move if the block is turned.
     */
    private record Move(Family family, boolean open, long deadline, String facing) {}

    /**
     * Both shell ids of a family map to the same Family instance, so root and tick can compare
     * families by reference.
     */
    private static final Map<String, Family> MAIN = new HashMap<>();
    /**
     * Hitbox ids, plus the extra frame id for width-2 families.
     */
    private static final Map<String, Family> PART = new HashMap<>();
    /**
     * Static and shared by every dimension, held only in memory; recover closes doors whose
     * persisted moving flag has no entry here.
     */
    private static final Map<Key, Move> MOVES = new HashMap<>();

    static {
        // Example: the first family has width 0, so only the root's column is scanned; it opens in
        // 29 ticks and closes in 25.
        add("facility_door_closed","facility_door_opened","facility_door_hitbox_closed","facility_door_hitbox_open",0,29,25,"facility_door");
        add("heavy_door_closed","heavy_door_opened","heavy_door_hitbox_closed","heavy_door_hitbox_open",0,28,28,"heavy_door");
        add("large_door_closed","large_door_opened","large_door_hitbox","large_door_open_hitbox",1,8,8,"pneumatic_door");
        // The only width-2 family, so it alone also gets the frame id through add.
        add("containment_gate_closed","containment_gate_opened","containment_gate_solid_hitbox","containment_gate_open_hitbox",2,66,56,"containment_gate");
        add("unity_door_yellow_closed","unity_door_yellow_opened","unity_door_yellow_hitbox_closed","unity_door_yellow_hitbox_open",0,26,27,"unity_door");
        add("unity_door_red_closed","unity_door_red_opened","unity_door_red_hitbox_closed","unity_door_red_hitbox_open",0,26,27,"unity_door");
        add("blast_door_josie_closed","blast_door_josie_open","blast_door_josie_hitbox_closed","blast_door_josie_hitbox_open",0,26,27,"unity_door");
    }

    private static void add(String closed, String opened, String solid, String empty, int width, int openTicks, int closeTicks, String sound) {
        // The sound name is left without a namespace because set adds one when building the sound
        // location.
        Family family = new Family("scpo:"+closed, "scpo:"+opened, "scpo:"+solid, "scpo:"+empty, width, openTicks, closeTicks, sound);
        // A later add reusing an id replaces the earlier mapping for that id.
        MAIN.put(family.closed, family); MAIN.put(family.opened, family); PART.put(family.solid, family); PART.put(family.empty, family);
        if (width == 2) PART.put("scpo:containment_gate_solid_frame", family);
    }

    public static Key key(ServerLevel level, BlockPos pos) {
        return new Key(level.m_46472_().m_135782_(), pos.m_7949_());
    }
    public static String id(BlockState state) {
        // String.valueOf turns a missing registry key into the text "null", which matches no
        // family id.
        return String.valueOf(ForgeRegistries.BLOCKS.getKey(state.m_60734_()));
    }

    public static Property<?> property(BlockState state, String name) {
        // Null when the block's state definition has no property of that name.
        return state.m_60734_().m_49965_().m_61081_(name);
    }

    @SuppressWarnings({"unchecked","rawtypes"})
    public static String value(BlockState state, String name) {
        Property property = property(state, name);
        // The empty string marks a missing property; root, cells and hold use it as the "not this
        // kind of door" test.
        return property == null ? "" : property.m_6940_(state.m_61143_(property));
    }

    @SuppressWarnings({"unchecked","rawtypes"})
    public static BlockState with(BlockState state, String name, String value) {
        Property property = property(state, name);
        if (property == null) return state;
        Optional parsed = property.m_6215_(value);
        // Returns the input state itself when the property is missing or the text does not parse,
        // so callers can detect "no change" by reference.
        return parsed.isPresent() ? (BlockState) state.m_61124_(property, (Comparable) parsed.get()) : state;
    }

    public static boolean supported(BlockState state) {
        // A block counts as a door if it is a family shell, a family hitbox, or carries the
        // lockdown-door tag.
        return MAIN.containsKey(id(state)) || PART.containsKey(id(state))
                || state.m_204336_(BridgeTags.LOCKDOWN_DOORS);
    }
    public static BlockPos root(Level level, BlockPos pos) {
        // Returns null for an unloaded position or an unsupported block, so callers must
        // null-check.
        if (!level.m_46805_(pos)) return null;
        BlockState state = level.m_8055_(pos);
        String doorId = id(state);
        if (!supported(state)) return null;
        // A family shell is its own root.
        if (MAIN.containsKey(doorId)) return pos.m_7949_();
        Family part = PART.get(doorId);
        if (part != null) {
            // Hitbox block: look through the neighbouring cells for the main block of the same family and facing.
            String facing = value(state, "facing"); boolean axisX = facing.equals("north") || facing.equals("south");
            // Scans the hitbox's own layer and the one below (dy is subtracted) across offsets
            // -width..width along the door's axis; north/south doors run along x. Example: a
            // width-1 hitbox at x=10, y=65 facing north tests x 9..11 at y 65 and 64.
            for (int dy=0; dy<=1; dy++) for (int off=-part.width; off<=part.width; off++) {
                if (part.width == 2) {
                    // For width 2, depth is -off when facing north or east and +off otherwise. The
                    // frame accepts only depth 2; other hitboxes accept depth 0 or 1, so a
                    // north-facing hitbox checks offsets -1 and 0 only.
                    int depth = -off * (facing.equals("north") || facing.equals("east") ? 1 : -1);
                    if (doorId.equals("scpo:containment_gate_solid_frame") ? depth != 2 : depth < 0 || depth > 1) continue;
                }
                BlockPos candidatePos = pos.m_7918_(axisX ? off : 0, -dy, axisX ? 0 : off);
                if (!level.m_46805_(candidatePos)) continue;
                BlockState candidate = level.m_8055_(candidatePos);
                // The candidate must be a shell of the very same family and share the hitbox's
                // facing.
                if (MAIN.get(id(candidate)) == part && value(candidate, "facing").equals(facing)) return candidatePos.m_7949_();
            }
            // A hitbox with no matching shell nearby has no root and is not tracked.
            return null;
        }
        // Two-high doors: the upper half's root is the block below; the lower half falls through
        // to return itself.
        if (value(state, "half").equals("upper")) return pos.m_7495_();
        String slot = value(state, "door_part");
        if (!slot.isEmpty()) {
            // A slot starting with u sits two layers above the root, one starting with l on the
            // root layer, anything else one layer up; a suffix l shifts -1, r +1. Example: a slot
            // starting with u and ending with r on a non-x axis gives root = pos + (1, -2, 0); on
            // the x axis the shift is -1 on z.
            int dy = slot.startsWith("u") ? 2 : slot.startsWith("l") ? 0 : 1;
            int off = slot.endsWith("l") ? -1 : slot.endsWith("r") ? 1 : 0;
            boolean x = value(state, "axis").equals("x");
            return pos.m_7918_(x ? 0 : off, -dy, x ? -off : 0);
        }
        // Any other supported block, such as a tagged block without these properties, is its own
        // root.
        return pos.m_7949_();
    }
    /**
     * Expects a root: each candidate is kept only if root maps it back to pos, so the root itself
     * is included and blocks of neighbouring doors are excluded.
     */
    public static List<BlockPos> cells(Level level, BlockPos pos) {
        List<BlockPos> result = new ArrayList<>();
        BlockState state = level.m_8055_(pos); Family family = MAIN.get(id(state));
        if (family != null) {
            boolean xAxis = value(state, "facing").matches("north|south");
            // Scans upward (dy 0..1), mirroring the downward search in root.
            for (int dy=0; dy<2; dy++) for (int off=-family.width; off<=family.width; off++) {
                BlockPos cell = pos.m_7918_(xAxis ? off : 0, dy, xAxis ? 0 : off);
                if (pos.equals(root(level, cell))) result.add(cell);
            }
            return result;
        }
        if (!value(state, "door_part").isEmpty()) {
            boolean xAxis = value(state, "axis").equals("x");
            for (int dy=0;dy<3;dy++) for (int off=-1;off<=1;off++) {
                // Uses +off on z for the x axis, the inverse of the -off that root applies, so
                // each slot maps back to this root.
                BlockPos cell = pos.m_7918_(xAxis?0:-off,dy,xAxis?off:0);
                if (pos.equals(root(level,cell))) result.add(cell);
            }
            return result;
        }
        result.add(pos);
        // A half-door root adds the block above only when it has the same id.
        if (!value(state, "half").isEmpty() && id(level.m_8055_(pos.m_7494_())).equals(id(state))) result.add(pos.m_7494_());
        return result;
    }
    public static boolean open(Level level, BlockPos root) {
        BlockState state = level.m_8055_(root); Family family = MAIN.get(id(state));
        // A family door counts as open only once its shell is the opened id, so while a move is
        // pending it still reports its starting state; plain doors without an "open" property read
        // as closed.
        return family != null ? id(state).equals(family.opened) : value(state, "open").equals("true");
    }
    private static CompoundTag data(Level level, BlockPos pos) {
        BlockEntity entity = level.m_7702_(pos);
        // Null when no block entity exists; then no flags can be stored, and set, control and
        // recover skip their flag-dependent work.
        return entity == null ? null : entity.getPersistentData();
    }
    private static void flag(Level level, BlockPos pos, String key, boolean value) {
        BlockEntity entity = level.m_7702_(pos);
        // Writes and marks the entity changed only when the stored value differs, so per-tick
        // repeats cost no saves.
        if (entity != null && entity.getPersistentData().m_128471_(key) != value) {
            entity.getPersistentData().m_128379_(key, value);
            entity.m_6596_();
        }
    }
    /**
     * Swaps the block for targetId while keeping every property the new block shares by name (with
     * ignores the rest) and resetting animation to 0.
     */
    private static void replace(Level level, BlockPos pos, String targetId) {
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(targetId));
        // Thrown when the registry lookup returns null.
        if (block == null) throw new IllegalStateException("Missing door block "+targetId);
        BlockState oldState = level.m_8055_(pos); BlockState replacement = block.m_49966_();
        for (Property<?> property : oldState.m_61147_())
            replacement = with(replacement, property.m_61708_(), value(oldState, property.m_61708_()));
        replacement = with(replacement, "animation", "0");
        BlockEntity oldEntity = level.m_7702_(pos);
        // The old entity's data is saved before removal, because the block change at the next step
        // leaves a new entity at pos; the data is then loaded into it with "id" set to targetId.
        CompoundTag data = oldEntity != null ? oldEntity.m_187480_() : null;
        if (oldEntity != null) oldEntity.m_7651_();
        level.m_7731_(pos, replacement, 3);
        BlockEntity updatedEntity = level.m_7702_(pos);
        if (updatedEntity != null && data != null) {
            data.m_128359_("id", targetId); updatedEntity.m_142466_(data); updatedEntity.m_6596_();
            level.m_7260_(pos, replacement, replacement, 3);
        }
    }
    private static void finish(ServerLevel level, BlockPos root, Family family, boolean open) {
        // Sets the shell to the target id, or if it already has it just resets animation, then
        // turns every solid or empty hitbox cell into the target hitbox and clears clicked and
        // moving.
        List<BlockPos> allCells = cells(level, root);
        String shellId = open ? family.opened : family.closed;
        if (!id(level.m_8055_(root)).equals(shellId)) replace(level,root,shellId);
        else level.m_7731_(root,with(level.m_8055_(root),"animation","0"),2);
        for (BlockPos cell : allCells) {
            String cellId = id(level.m_8055_(cell)); String targetId = open ? family.empty : family.solid;
            if ((cellId.equals(family.solid) || cellId.equals(family.empty)) && !cellId.equals(targetId)) replace(level,cell,targetId);
        }
        flag(level,root,"clicked_door",false); flag(level,root,"selleren_moving",false);
    }
    public static void set(ServerLevel level, BlockPos pos, boolean open, boolean immediate) {
        BlockState state = level.m_8055_(pos); Family family = MAIN.get(id(state)); Key key = key(level,pos);
        if (family != null) {
            // Immediate mode drops any pending move and finishes at once, ignoring the clicked
            // flag.
            if (immediate) { MOVES.remove(key); finish(level,pos,family,open); return; }
            // A request is ignored while a move is pending, when the door is already in the asked
            // state, or while clicked is set, which hold keeps true for held doors.
            if (MOVES.containsKey(key) || open(level,pos)==open) return;
            CompoundTag data = data(level,pos); if (data != null && data.m_128471_("clicked_door")) return;
            flag(level,pos,"clicked_door",true); flag(level,pos,"selleren_moving",true);
            level.m_7731_(pos,with(state,"animation",open?"1":"2"),3);
            SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("scpo",family.sound+(open?"_open":"_close")));
            if (sound != null) level.m_5594_(null,pos,sound,SoundSource.BLOCKS,1f,1f);
            // Example: opening the second family at game time 1000 sets deadline 1028; animation
            // is set to 1 for opening and 2 for closing until finish resets it.
            MOVES.put(key,new Move(family,open,level.m_46467_()+(open?family.openTicks:family.closeTicks),value(state,"facing"))); return;
        }
        // Plain doors switch at once on every cell; the immediate argument does not matter here.
        for (BlockPos cell : cells(level,pos)) {
            BlockState current=level.m_8055_(cell), target=with(current,"open",String.valueOf(open));
            // Skips cells where with returned the same state, such as cells without an "open"
            // property.
            if (target != current) level.m_7731_(cell,target,2);
        }
    }
    public static void control(ServerLevel level, BlockPos pos, boolean controlled) {
        BlockState state = level.m_8055_(pos); CompoundTag data = data(level,pos);
        // Only doors with a signal_sensitive property and a block entity can be controlled.
        if (data == null || property(state,"signal_sensitive")==null) return;
        // The override flag makes repeat calls no-ops, so the forced false is never saved as the
        // original.
        if (controlled && !data.m_128471_("selleren_signal_override")) {
            // Written before flag marks the entity changed, so that save also covers the original
            // value.
            data.m_128379_("selleren_signal_original", value(state,"signal_sensitive").equals("true"));
            flag(level,pos,"selleren_signal_override",true);
            for (BlockPos cell : cells(level,pos)) level.m_7731_(cell,with(level.m_8055_(cell),"signal_sensitive","false"),2);
        } else if (!controlled && data.m_128471_("selleren_signal_override")) {
            boolean original = data.m_128471_("selleren_signal_original");
            flag(level,pos,"selleren_signal_override",false);
            for (BlockPos cell : cells(level,pos)) level.m_7731_(cell,with(level.m_8055_(cell),"signal_sensitive",String.valueOf(original)),2);
            // Only a door that was signal-sensitive before gets its signal re-read.
            if (original) refreshSignal(level, pos);
        }
    }
    private static void refreshSignal(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Acts only on block ids starting with the namespace prefix checked here; the block's
        // callback is invoked with the block and position below as its source.
        if (!id(state).startsWith("scplockdown:")) return;
        state.m_60734_().m_6861_(state, level, pos, level.m_8055_(pos.m_7495_()).m_60734_(), pos.m_7495_(), false);
    }
    public static void hold(ServerLevel level, BlockPos root) {
        control(level,root,true);
        // && binds tighter than ||, so the third case is an animation value that is present and
        // not "0", i.e. mid-animation. Any of the three cases forces an immediate close.
        if (open(level,root) || moving(level,root) || !value(level.m_8055_(root),"animation").isEmpty()&&!value(level.m_8055_(root),"animation").equals("0")) set(level,root,false,true);
        // Setting clicked makes set refuse later non-immediate opens while held; DoorEnforcer
        // calls this every tick for locked zones, and the flag writes skip when nothing changes.
        flag(level,root,"selleren_held",true); flag(level,root,"clicked_door",true);
    }
    public static void release(ServerLevel level, BlockPos root) {
        // Only doors that hold marked are released, so unheld doors keep their clicked flag.
        CompoundTag data=data(level,root); if (data == null || !data.m_128471_("selleren_held")) return;
        flag(level,root,"selleren_held",false); flag(level,root,"clicked_door",false); control(level,root,false); refreshSignal(level, root);
    }
    public static void markMob(ServerLevel level, BlockPos root, boolean value) {
        flag(level,root,"selleren_mob",value);
    }
    public static void recover(ServerLevel level, BlockPos pos) {
        CompoundTag data = data(level,pos); if (data==null) return;
        if (data.m_128471_("selleren_moving") && !MOVES.containsKey(key(level,pos))) set(level,pos,false,true);
        // A moving flag without a pending move means the animation was lost, for example after
        // clear(), so the door is forced closed. A mob mark that MobDoorHandler.controlled no
        // longer confirms also closes the door and drops both the mark and the signal override.
        if (data.m_128471_("selleren_mob") && !MobDoorHandler.controlled(level,pos)) { set(level,pos,false,true); markMob(level,pos,false); control(level,pos,false); }
    }
    public static void tick(ServerLevel level) {
        Iterator<Map.Entry<Key,Move>> iterator = MOVES.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Key,Move> entry = iterator.next();
            // MOVES holds every dimension's moves, so entries of other levels are skipped and left
            // for their own level's call.
            if (!entry.getKey().dimension.equals(level.m_46472_().m_135782_())) continue;
            // Unloaded positions keep their entry and finish on a later tick once loaded and past
            // the deadline.
            BlockPos pos = entry.getKey().pos; if (!level.m_46805_(pos)) continue;
            Move move = entry.getValue();
            // If the shell was replaced by another family or turned, the move is dropped without
            // finishing.
            if (MAIN.get(id(level.m_8055_(pos))) != move.family || !value(level.m_8055_(pos),"facing").equals(move.facing)) { iterator.remove(); continue; }
            if (level.m_46467_() >= move.deadline) { finish(level,pos,move.family,move.open); iterator.remove(); }
        }
    }
    public static void clear() { MOVES.clear(); }
    public static boolean moving(ServerLevel level, BlockPos root) { return MOVES.containsKey(key(level,root)); }
}
