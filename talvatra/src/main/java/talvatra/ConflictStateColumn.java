/*
 * Renders and sorts the local-state column for ConflictEntry rows. The text comes from the working
 * status, with extra detail for property changes, conflicts and tree conflicts. Sorting uses an
 * effective state in which any tree conflict counts as a conflict.
 */
package talvatra;

final class ConflictStateColumn extends IconlessRenderer {
    public ConflictStateColumn() {
        super(ColumnLabels.getLocalStateLabel());
    }

    /**
     * Sorts by effective state. Only when both rows are effectively modified is the tie broken,
     * first by repository status and then by property status; applyOrder reverses each result when
     * not ascending.
     */
    public int compareStates(ConflictEntry entry1, ConflictEntry entry2, boolean ascending) {
        NodeStatus3 stateId1 = getEffectiveState(entry1);
        NodeStatus3 stateId2 = getEffectiveState(entry2);
        if (stateId1 == NodeStatus3.modified && stateId2 == NodeStatus3.modified) {
            int compare = CompareUtils.applyOrder(
                    CompareUtils.compareNullSafe(
                            entry1.getRepositoryStatus(),
                            entry2.getRepositoryStatus()),
                    ascending);
            return compare != 0 ? compare : CompareUtils.applyOrder(
                    CompareUtils.compareNullSafe(entry1.getPropertyStatus(),
                            entry2.getPropertyStatus()),
                    ascending);
        }
        return CompareUtils.applyOrder(CompareUtils.compareNullSafe(stateId1, stateId2), ascending);
    }

    protected String describeState(ConflictEntry entry) {
        NodeStatus3 stateId = entry.getWorkingStatus();
        if (stateId == null) {
            return null;
        }

        // A modified working status with changed properties gets the combined label if repository
        // status is anything but unchanged, and the properties-only label otherwise.
        if (stateId == NodeStatus3.modified && entry.getPropertyStatus() != PropertyStatus.unchanged) {
            if (entry.getRepositoryStatus() != NodeStatus3.unchanged) {
                return ColumnLabels.getModifiedBothLabel();
            } else {
                return ColumnLabels.getModifiedPropsLabel();
            }
        } else if (stateId == NodeStatus3.conflict) {
            // Lists each conflicting part inside parentheses. For example, content and property
            // conflicts build (Content, Properties, and the trailing separator is cut below.
            StringBuffer buffer = new StringBuffer();
            buffer.append(stateId.getName());
            buffer.append("(");
            if (entry.getRepositoryStatus() == NodeStatus3.conflict) {
                buffer.append("Content, ");
            }
            if (entry.getPropertyStatus() == PropertyStatus.conflict) {
                buffer.append("Properties, ");
            }
            // A tree conflict description is appended without a trailing separator, so it ends the
            // list as it is.
            if (entry.hasTreeConflict()) {
                buffer.append(entry.getTreeConflict().getDescription());
            }
            if (buffer.toString().endsWith(", ")) {
                buffer.setLength(buffer.length() - 2);
            }
            buffer.append(")");
            return buffer.toString();
        } else {
            // Other states show only their name, unless a tree conflict is present.
            if (entry.hasTreeConflict()) {
                return stateId.getName() + " (Tree conflict: " + entry.getTreeConflict().getDescription() + ")";
            } else {
                return stateId.getName();
            }
        }
    }

    private static NodeStatus3 getEffectiveState(ConflictEntry entry) {
        if (entry.hasTreeConflict()) {
            return NodeStatus3.conflict;
        } else {
            return entry.getWorkingStatus();
        }
    }

    protected String toText(Object entry) {
        return describeState((ConflictEntry) entry);
    }

    public int compare(Object first, Object second, boolean ascending) {
        return compareStates((ConflictEntry) first, (ConflictEntry) second, ascending);
    }
}
