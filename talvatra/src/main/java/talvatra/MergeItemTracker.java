/*
 * Keeps the candidate selections of each merge entry in line with the target choice of the row
 * that owns it. The constructor attaches one shared ItemChangeListener to every row and applies
 * the current state, so a later change to a row reapplies that row and refreshes the view. refresh
 * reapplies all rows and refreshes the view once at the end.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

class MergeItemTracker {
    private final DirectoryNode2 session;
    private final List rows;
    private final BrowserViews model;

    public MergeItemTracker(DirectoryNode2 session, List rows, BrowserViews model) {
        this.session = session;
        this.rows = rows;
        this.model = model;

        final ItemChangeListener listener = new ItemChangeListener(this, model, session);
        for (Iterator iterator = rows.iterator(); iterator.hasNext();) {
            final MergeRow row = (MergeRow) iterator.next();
            row.addChangeListener(listener);
            // Every row passed in must be editable, or construction fails with
            // UnexpectedStateException partway through the list.
            updateRow(row);
        }
    }

    public void refresh() {
        for (Iterator iterator = rows.iterator(); iterator.hasNext();) {
            updateRow((MergeRow) iterator.next());
        }
        model.refresh(session);
    }

    /**
     * Read-only rows are rejected rather than updated.
     */
    final void updateRow(MergeRow row) {
        if (!row.isEditable())
            throw new UnexpectedStateException();

        applyItemStates(row);
    }

    /**
     * Marks four candidates on each item state of the row: the default merger when there is no
     * target, and the source, copy-from or target label depending on which path instance the
     * target is and whether a mode is set. Paths are compared by reference. Example: a target
     * equal to getTargetBasePath with mode MERGE selects the target label and deselects the
     * copy-from label.
     */
    private void applyItemStates(MergeRow row) {
        for (Iterator iterator = row.getItemStates().iterator(); iterator.hasNext();) {
            final MergeEntry itemState = (MergeEntry) iterator.next();
            final RepositoryPath targetPath = row.getTargetPath();

            itemState.setCandidateSelected(
                    MergeInterceptor.DEFAULT_MERGER,
                    row.getTargetPath() == null);
            itemState.setCandidateSelected(
                    row.getSourceLabel(),
                    row.getBasePath() != null && targetPath == row.getBasePath());
            itemState.setCandidateSelected(
                    row.getCopyFromLabel(),
                    row.getTargetBasePath() != null && targetPath == row.getTargetBasePath()
                    && row.getMergeMode() == null);
            itemState.setCandidateSelected(
                    row.getTargetLabel(),
                    row.getTargetBasePath() != null && targetPath == row.getTargetBasePath()
                    && row.getMergeMode() != null);
        }
    }
}
