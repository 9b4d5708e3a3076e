/*
 * Shows each entry's remote status as text under the remote-state label and sorts rows by that
 * same status. compareNullSafe handles entries whose status is null. The Object overloads cast and
 * forward to the ConflictEntry versions.
 */
package talvatra;

final class TreeConflictColumn extends IconlessRenderer {
    public TreeConflictColumn() {
        super(ColumnLabels.getRemoteStateLabel());
    }

    /**
     * Compares and displays the entry's remote status. A null status shows no text.
     */
    public int compare(ConflictEntry first, ConflictEntry second, boolean ascending) {
        return CompareUtils.applyOrder(CompareUtils.compareNullSafe(first.getRemoteStatus(), second.getRemoteStatus()), ascending);
    }

    protected String valueText(ConflictEntry entry) {
        RemoteStatus remoteStatus = entry.getRemoteStatus();
        return remoteStatus != null ? remoteStatus.getName() : null;
    }

    protected String toText(Object entry) {
        return valueText((ConflictEntry) entry);
    }

    public int compare(Object first, Object second, boolean ascending) {
        // Any argument that is not a ConflictEntry fails the cast here.
        return compare((ConflictEntry) first, (ConflictEntry) second, ascending);
    }
}
