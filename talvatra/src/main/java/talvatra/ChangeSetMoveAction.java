/*
 * Filtered action that moves selected files to another change set. It is built only when the
 * repository is available. It is enabled only while the working copy has a change-set model and
 * the selection passes its StatusFilter. The selection can come from three sources: a list of
 * entries, a target set or a change selection. Each source has its own run overload, and each
 * turns its nodes into a set for moveNodes. moveNodes builds the message dialog seeded with the
 * nodes' common path. It then calls moveToChangeSet, telling it whether any node has a primary
 * status or kind.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ChangeSetMoveAction extends FilteredAction {

  private final StatusFilter selectionFilter;

  private final CommitContextProvider moveTarget;
  private final RevisionChooserContext nodeProvider;
  private final SpellCheckProvider okHandler;

  /**
   * Returns null rather than an action when the repository is unavailable.
   */
  public static ChangeSetMoveAction create(final ActionContext consumer, final CommitContextProvider diffProvider, final SpellCheckProvider okHandler, final Context workbenchContext, final RevisionChooserContext nodeProvider) {
    if (!workbenchContext.getRepositoryInfo().isAvailable()) {
      return null;
    }

    return new ChangeSetMoveAction(consumer, diffProvider, okHandler, workbenchContext, nodeProvider);
  }

  private ChangeSetMoveAction(final ActionContext consumer, final CommitContextProvider diffProvider, final SpellCheckProvider okHandler, final Context workbenchContext, final RevisionChooserContext nodeProvider) {
    super(consumer, workbenchContext);

    this.moveTarget = diffProvider;
    this.nodeProvider = nodeProvider;
    this.okHandler = Preconditions.check(okHandler);

    // A fresh filter per action; it decides both enablement and the containsSelection flag.
    selectionFilter = new StatusFilter();

    consumer.addAction(this);
  }

  @Override
  protected boolean accepts(final ItemList selectedNodes, final TargetSet consumer, final ChangeSelection changeSelection) {
    // Without a change-set model nothing can be moved, so the action is disabled.
    if (context.getWorkingCopy().getChangeSet() == null) {
      return false;
    }

    // A non-empty entry list takes precedence. Every entry must pass acceptsStatus, so a selection
    // of three entries where one fails disables the action.
    if (selectedNodes.size() > 0) {
      for(final Iterator i = selectedNodes.getEntries().iterator(); i.hasNext();) {
        if (!selectionFilter.acceptsStatus((ConflictEntry) i.next())) {
          return false;
        }
      }

      return true;
    }

    // With no listed entries, only the first target's node kind is checked.
    if (consumer.getFirstTarget() != null) {
      return selectionFilter.acceptsNodeKind(consumer.getFirstTarget());
    }

    // The change selection is the last source; if all three are empty the action stays disabled.
    if (changeSelection.getEntry() != null) {
      return selectionFilter.acceptsNodeKind(changeSelection.getEntry());
    }

    return false;
  }

  @Override
  protected void run(final ActionContext consumer, final ItemList selectedNodes) {
    final List entries = selectedNodes.getEntries();

    // Duplicates in the list collapse in the set.
    moveNodes(new HashSet(entries));
  }

  @Override
  protected void run(final ActionContext consumer, final TargetSet targetSet) {
    // Only the first target is moved, matching what accepts checked.
    moveNodes(new HashSet(Collections.singleton(targetSet.getFirstTarget())));
  }

  @Override
  protected void run(final ActionContext consumer, final ChangeSelection changeSelection) {
    // Moves getTarget of the change selection, while accepts checked its getEntry.
    moveNodes(new HashSet(Collections.singleton(changeSelection.getTarget())));
  }

  private void moveNodes(final Set nodes) {
    final WorkingCopy workingCopy = context.getWorkingCopy();
    final ValueSource host = context.getValueSource();

    final ChangeSetActions operation = new ChangeSetOperation(workingCopy,
                                                                   context.getWorkingCopy(),
                                                                   context.getClientProvider(),
                                                                   context.getRunnableManager(),
                                                                   host);

    // The dialog's path is the common path of the nodes being moved.
    final PathHolder holder = new PathHolder(TreeUtil.commonPath(nodes));

    final ChangeSetEditorFactory dialog = MessageHistoryPanel.createLayout(okHandler,
                                                                                 moveTarget,
                                                                                 ChangeSetTexts.getMessageLabel(),
                                                                                 holder,
                                                                                 nodeProvider,
                                                                                 host);

    // Computed before the move starts, from the same set that is passed on.
    final boolean containsSelection = containsSelected(nodes);

    operation.moveToChangeSet(nodes, workingCopy.getChangeSet(), dialog, containsSelection, host);
  }

  /**
   * Returns true on the first node that is a ConflictEntry with a primary status or a NodeInfo
   * with a primary node kind. A node that is both is tested both ways. An empty set gives false.
   */
  private boolean containsSelected(final Set nodes) {
    for(final Iterator i = nodes.iterator(); i.hasNext();) {
      final VersionedNode node = (VersionedNode) i.next();

      if (node instanceof ConflictEntry) {
        if (selectionFilter.isPrimaryStatus((ConflictEntry) node)) {
          return true;
        }
      }

      if (node instanceof NodeInfo) {
        if (selectionFilter.isPrimaryNodeKind((NodeInfo) node)) {
          return true;
        }
      }

    }

    return false;
  }
}
