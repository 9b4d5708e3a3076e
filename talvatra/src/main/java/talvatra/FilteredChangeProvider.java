/*
 * Lists a directory's changes from the tree bundle's lister, keeping only the MergeEntry items
 * that have a current candidate.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class FilteredChangeProvider implements TableSelectionModel<DirectoryNode2> {

  final TreeTableBundle history;

  FilteredChangeProvider(TreeTableBundle history) {
    this.history = history;
  }

  public List listChanges(DirectoryNode2 vector, boolean isLeaveOnly) {
    // Copies the lister's result so that removals do not touch the lister's own list. Every
    // element must be a MergeEntry.
    List changes = new ArrayList(history.getChangeLister().listChanges(vector, isLeaveOnly));
    for (Iterator iter = changes.iterator(); iter.hasNext();) {
      MergeEntry item = (MergeEntry) iter.next();
      if (!item.hasCurrent()) {
        iter.remove();
      }
    }
    return changes;
  }
}
