package talvatra;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * One side of a comparison or merge: the blocks (positions) of its document in document order,
 * and the group of sides it belongs to (the {@link MergeGroup} of a two-sided compare, or the
 * {@link MergeState} of a merge).
 */
public final class MergeSide implements TreeOwner, RangeMap {
    private final Object group;
    private final List positions = new ArrayList();
    /** The index of each position in the list, kept in step with it. */
    private final Map indexes = new IdentityHashMap();

    public MergeSide(Object group) {
        this.group = Preconditions.checkNotNull(group);
    }

    public Object getGroup() {
        return group;
    }

    public void add(Position2 position) {
        indexes.put(position, Integer.valueOf(positions.size()));
        positions.add(position);
    }

    public Position2 next(Position2 position) {
        return at(indexOf(position) + 1);
    }

    public Position2 previous(Position2 position) {
        return at(indexOf(position) - 1);
    }

    /**
     * @return whether the block's counterpart is not one of this side's blocks, so the block has
     * nothing to join here
     */
    public boolean isHidden(MergeNode block) {
        return block.getCounterpart() == null || !indexes.containsKey(block.getCounterpart());
    }

    /**
     * Drops every block of this side, as when its document is loaded again.
     */
    public void clearSelection() {
        positions.clear();
        indexes.clear();
    }

    private int indexOf(Position2 position) {
        Integer index = (Integer)indexes.get(position);
        Preconditions.checkArgument(index != null);
        return index.intValue();
    }

    private Position2 at(int index) {
        return index >= 0 && index < positions.size() ? (Position2)positions.get(index) : null;
    }
}
