/*
 * Table action that opens the profile edit dialog on the selected row. When the dialog reports
 * success, it refreshes the table and the proxy and tunnel tabs of the owning ProfilesPanel.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ApplyProfileAction extends TableRowAction {
  final ProfilesPanel panel;

  ApplyProfileAction(ProfilesPanel owner, TableSelection rowSelection) {
    super(rowSelection);
    panel = owner;
  }

  protected boolean canApply(@NotNull final TableSelection rowSelection) {
    return rowSelection.getSelectedItem() != null;
  }

  protected void doApply(@NotNull final TableSelection rowSelection) {
    if (!ProfileEditDialog.showDialog((RepositoryProfile) rowSelection.getSelectedItem(), panel.profileList, panel.profiles, new ProfileConflictChecker(panel.profileModel),
        panel.selection, panel.settings, panel.resourceFactory, panel.context)) {
      // A false result from showDialog leaves the table, proxies and tunnels untouched.
      return;
    }
    // All rows are repainted so the edited values show, then proxies are reset and pending tunnel
    // edits are discarded.
    rowSelection.getTableModel().fireTableDataChanged();
    panel.proxies.reset();
    panel.tunnels.discardChanges();
  }

  @Override
  protected void doAction(Condition condition) {
    doApply((TableSelection) condition);
  }

  @Override
  protected boolean canRun(Condition condition) {
    return canApply((TableSelection) condition);
  }
}
