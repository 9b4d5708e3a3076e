/*
 * Handles a double-click in the patch table. A conflicting selected entry opens the conflict
 * solver, and any other selection, or none, opens the change view; each action runs only while it
 * is enabled.
 */
package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyPatchActionForwarder implements ActionListener {
  final ApplyPatchFrame frame;

  ApplyPatchActionForwarder(ApplyPatchFrame l) {
    frame = l;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    MergeEntry item = (MergeEntry) SelectionUtils.getSelectedItem(frame.patchTable.getTable());
    if (item != null && item.getCurrentStatus() == ConflictStatus.CONFLICTING) {
      Action2 conflictAction = frame.panel.getConflictSolverAction();
      if (conflictAction.isEnabled()) {
        // The solver is invoked with a null event.
        conflictAction.actionPerformed(null);
      }
    } else {
      Action2 showAction = frame.panel.getShowChangesAction();
      if (showAction.isEnabled()) {
        showAction.actionPerformed(actionEvent);
      }
    }
  }
}
