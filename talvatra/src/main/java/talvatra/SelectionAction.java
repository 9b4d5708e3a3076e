/*
 * Double-click action for the dry-merge file table. It opens the conflict solver for a conflicting
 * entry and the change view otherwise.
 */
package talvatra;

class SelectionAction extends Action2 {

  final DryMergePanel panel;

  SelectionAction(DryMergePanel panel) {
    this.panel = panel;
  }

  @Override
  public void onSelectionChanged() {
    // The first selected row must be a MergeEntry. An empty selection takes the show-changes
    // branch, and either action runs only when it is enabled.
    MergeEntry item = (MergeEntry) SelectionUtils.first(panel.viewModel.getTable());
    Action2 action;
    if (item == null || item.getCurrentStatus() != ConflictStatus.CONFLICTING) {
      action = panel.menus.getShowChangesAction();
      if (action.isEnabled()) {
        action.actionPerformed(createEvent());
      }
    }
    else {
      action = panel.menus.getConflictSolverAction();
      if (action.isEnabled()) {
        action.actionPerformed(null);
      }
    }
  }

}
