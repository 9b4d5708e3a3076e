/*
 * Saves the tree-table selection and reapplies it to the model's rows later. capture records each
 * selected LogRevision by revision number, together with its tree node. restore selects the rows
 * whose revision number matches and whose whole chain of ancestor revision numbers also matches a
 * captured node. Calls must alternate: capture fails its state check if an earlier capture was not
 * restored, and restore clears the index even when it throws.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RevisionSelectionSync
  implements TableSyncHandler
{
  final TreeTableModel table;
  /**
   * Non-null only between capture and restore; maps a revision number to a list of nodes, because
   * one revision can appear at several places in the tree.
   */
  private Map revisionIndex;
  /**
   * Count of selected items at capture time, used by restore to stop scanning early.
   */
  private int capturedNodes;

  RevisionSelectionSync(final TreeTableModel aTree)
  {
    table = aTree;
  }

  public void capture(final FileListModel aModel)
  {
    Checks.checkState(revisionIndex == null);
    final List selection = SelectionUtils.getSelectedItems(aModel.getTable());
    revisionIndex = new HashMap(selection.size());
    capturedNodes = selection.size();

    final Iterator iterator = selection.iterator();
    while (iterator.hasNext()) {
      final LogRevision revision = (LogRevision) iterator.next();
      final Long revisionNumber = new Long(revision.getEntry().getRevision());
      Collection nodes = (Collection) revisionIndex.get(revisionNumber);
      if (nodes == null) {
        nodes = new ArrayList();
        revisionIndex.put(revisionNumber, nodes);
      }
      nodes.add(table.getNode(revision));
    }
  }

  public void restore(final FileListModel aModel)
  {
    try
    {
      // An empty capture leaves the current selection as it is.
      if (revisionIndex.isEmpty()) {
        return;
      }
      final List rows = aModel.getRows();
      final Set selectionToRow = new HashSet(revisionIndex.size());
      final Iterator iterator = rows.iterator();
      while (iterator.hasNext())
      {
        final LogRevision logRevision = (LogRevision) iterator.next();
        final Collection collection = (Collection) revisionIndex.get(new Long(logRevision.getEntry().getRevision()));
        // The number lookup only narrows the candidates; the node chains must also match, so the
        // same revision under a different parent is not selected.
        if ((collection != null) && (containsMatch(table.getNode(logRevision), collection)))
        {
          selectionToRow.add(logRevision);
          // Stops once as many rows are found as there are nodes captured.
          if (selectionToRow.size() == capturedNodes) {
            break;
          }
        }
      }
      // Rows are passed as a set, so each row is selected at most once.
      SelectionUtils.setSelectedItems(aModel.getTable(), selectionToRow);
    }
    finally
    {
      revisionIndex = null;
    }
  }

  private boolean containsMatch(final NodeKey aNode, final Collection aCandidate)
  {
    final Iterator iterator = aCandidate.iterator();
    while (iterator.hasNext()) {
      if (sameChain((NodeKey) iterator.next(), aNode))
        return true;
    }
    return false;
  }

  /**
   * Walks both chains upward, comparing revision numbers at each level; example: leaf 10 with
   * parents 7 then 3 against leaf 10 with parents 8 then 3 differ at the second level and give
   * false. A match also needs both chains to end together, which the state check enforces.
   */
  private boolean sameChain(NodeKey left, NodeKey right)
  {
    do
    {
      final LogRevision l = (LogRevision)left.getValue();
      final LogRevision r = (LogRevision)right.getValue();
      if (l.getEntry().getRevision() != r.getEntry().getRevision()) {
        return false;
      }
      left = left.getParent();
      right = right.getParent();
    }
    while ((left != null) && (right != null));
    Checks.checkState((left == null) && (right == null));
    return true;
  }

}
