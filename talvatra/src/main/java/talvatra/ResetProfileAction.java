/*
 * Always-enabled action that opens the profile dialog with no base profile, so a confirmed dialog
 * adds a new row; the table selection is not used.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ResetProfileAction extends TableRowAction {
  final ProfilesPanel panel;

  ResetProfileAction(ProfilesPanel owner, TableSelection rowSelection) {
    super(rowSelection);
    panel = owner;
  }

  protected boolean canReset(@NotNull final TableSelection rowSelection) {
    return true;
  }

  protected void doReset(@NotNull final TableSelection rowSelection) {
    // Passes the panel's stored settings, which are null until loadProfiles has run.
    panel.addOrEditProfile(null, panel.selection);
  }

  @Override
  protected void doAction(Condition condition) {
    doReset((TableSelection) condition);
  }

  @Override
  protected boolean canRun(Condition condition) {
    return canReset((TableSelection) condition);
  }
}
