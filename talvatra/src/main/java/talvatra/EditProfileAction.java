/*
 * Table action, enabled while a row is selected, that passes the selected profile to
 * ProfilesPanel.addOrEditProfile along with the panel's current SvnExecutableSettings.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class EditProfileAction extends TableRowAction {
  final ProfilesPanel panel;

  EditProfileAction(ProfilesPanel owner, TableSelection rowSelection) {
    super(rowSelection);
    panel = owner;
  }

  protected boolean canEdit(@NotNull final TableSelection rowSelection) {
    return rowSelection.getSelectedItem() != null;
  }

  protected void doEdit(@NotNull final TableSelection rowSelection) {
    // The settings are whatever the last loadProfiles call stored; before that call the field is
    // null.
    panel.addOrEditProfile((RepositoryProfile) rowSelection.getSelectedItem(), panel.selection);
  }

  @Override
  protected void doAction(Condition condition) {
    doEdit((TableSelection) condition);
  }

  @Override
  protected boolean canRun(Condition condition) {
    return canEdit((TableSelection) condition);
  }
}
