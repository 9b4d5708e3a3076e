/*
 * Keeps the table selection across a filter change by remembering the selected revision numbers
 * beforehand and reselecting matching rows afterwards. captureSelection must come before
 * restoreSelection, which clears the remembered set when it is done.
 */
package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class SelectedRevisionsHandler implements FilterListener {
    /**
     * Null outside a capture and restore pair.
     */
    private Set selectedKeys;

    public void captureSelection(FileListModel listModel) {
        List selectedEntries = SelectionUtils.getSelectedRows(listModel.getTable());
        this.selectedKeys = new HashSet(selectedEntries.size());
        Iterator iterator = selectedEntries.iterator();
        while (iterator.hasNext()) {
            this.selectedKeys.add(new Long(((ChangeEntry) iterator.next()).getLocation().getRevisionNumber()));
        }
    }

    public void restoreSelection(FileListModel listModel) {
        try {
            if (!this.selectedKeys.isEmpty()) {
                List<ChangeEntry> filteredEntries = listModel.getRows();
                Set newSelection = new HashSet(this.selectedKeys.size());
                for (ChangeEntry entry : filteredEntries) {
                    if (this.selectedKeys.contains(new Long(entry.getLocation().getRevisionNumber()))) {
                        newSelection.add(entry);
                        // Stops early once every remembered revision has been found; e.g. with two
                        // remembered revisions, the scan ends at the second match.
                        if (newSelection.size() == this.selectedKeys.size()) {
                            break;
                        }
                    }
                }
                // Remembered revisions that are no longer among the rows drop out of the
                // selection.
                SelectionUtils.setSelected(listModel.getTable(), newSelection);
            }
        } finally {
            // Cleared even if reselecting throws, so a stale set is never reused.
            this.selectedKeys = null;
        }
    }
}
