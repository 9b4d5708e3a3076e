/*
 * Table action that deletes every selected profile from the panel's rows and then clears the table
 * selection; it can run when at least one row is selected.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class RemoveProfilesAction extends TableRowAction {
  final ProfilesPanel panel;

  RemoveProfilesAction(ProfilesPanel owner, TableSelection rowSelection) {
    super(rowSelection);
    panel = owner;
  }

  protected boolean canRemove(@NotNull final TableSelection rowSelection) {
    return rowSelection.getSelectionCount() > 0;
  }

  protected void doRemove(@NotNull final TableSelection rowSelection) {
    // removeAll drops every row equal to any selected item, so duplicate equal rows are all
    // removed.
    panel.profileModel.getSelection().removeAll(rowSelection.getSelectedItems());
    SelectionUtils.clear(panel.profileModel.getTable());
  }

  @Override
  protected void doAction(Condition condition) {
    doRemove((TableSelection) condition);
  }

  @Override
  protected boolean canRun(Condition condition) {
    return canRemove((TableSelection) condition);
  }
}
