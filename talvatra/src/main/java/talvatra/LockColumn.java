/*
 * Shows each entry's lock by its display text but orders rows by the lock's priority, so the
 * visible text and the sort order can differ. The Object overloads cast to ConflictEntry and
 * forward to the typed methods.
 */
package talvatra;

final class LockColumn extends IconlessRenderer {
    public LockColumn() {
        super(ColumnLabels.getLockLabel());
    }

    /**
     * Sorts by lock priority rather than by displayed text. getLock() must not return null here.
     */
    public int compare(ConflictEntry first, ConflictEntry second, boolean ascending) {
        return CompareUtils.applyOrder(CompareUtils.compareInts(first.getLock().getPriority(), second.getLock().getPriority()), ascending);
    }

    protected String valueText(ConflictEntry entry) {
        // As in compare, getLock() is used here without a null check.
        return entry.getLock().getDisplay();
    }

    protected String toText(Object entry) {
        return valueText((ConflictEntry) entry);
    }

    public int compare(Object first, Object second, boolean ascending) {
        return compare((ConflictEntry) first, (ConflictEntry) second, ascending);
    }
}
