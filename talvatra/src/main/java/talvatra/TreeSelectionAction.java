/*
 * Base for actions on a MergeEntry selected in a FileSelectionPanel. Enabling needs a selection, a
 * MergeEntry item, and either a current source or a status, and then defers to isEnabledFor.
 * Running submits a RefreshListener7, which later calls applyTo with the entry's current source.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Action on the item selected in a FileSelectionPanel; the work runs through the TaskRunner.
 */
public abstract class TreeSelectionAction extends NodeAction {
  private final TaskRunner session;

  protected abstract boolean isEnabledFor(ConflictStatus annexData);

  protected abstract void applyTo(ConflictFiles2 annexData);

  protected TreeSelectionAction(FileSelectionPanel panel, TaskRunner session) {
    super(panel);
    this.session = Preconditions.checkNotNull(session);
  }

  protected final boolean canRun(@NotNull FileSelectionPanel panel) {
    if (!panel.hasSelection()) {
      return false;
    }

    MergeEntry item = (MergeEntry) SelectionUtils.getSelectedItem(panel.getSelectedNode());
    if (item == null) {
      return false;
    }

    ConflictStatus status = item.getCurrentStatus();
    // An entry with a source but no status passes this check, so isEnabledFor must handle a null
    // status.
    if (item.getCurrentSource() == null && status == null) {
      return false;
    }

    return isEnabledFor(status);
  }

  protected final void runOn(@NotNull FileSelectionPanel panel) {
    MergeEntry item = (MergeEntry) SelectionUtils.getSelectedItem(panel.getSelectedNode());
    if (item == null) {
      return;
    }

    // applyTo receives the source as it is when the callback fires, not as it was when the
    // callback was submitted.
    session.submit(new RefreshListener7(this, item));
  }

  @Override
  protected void performAction(Condition annexData) {
    runOn((FileSelectionPanel) annexData);
  }

  @Override
  protected boolean canRun(Condition annexData) {
    return canRun((FileSelectionPanel) annexData);
  }
}
