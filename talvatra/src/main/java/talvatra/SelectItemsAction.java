/*
 * Opens the profile editor on the currently selected profile. Only if the editor reports a change
 * does it reload the combo box from the editor's profile list; that list's selection rules then
 * pick a single newly added profile.
 */
package talvatra;

public final class SelectItemsAction extends Action2 {
  private final ChangeSetListModel list;
  private final ProfileEditorContext selector;

  public SelectItemsAction(ChangeSetListModel changeSetListModel, ProfileEditorContext profileEditorContext) {
    this.list = changeSetListModel;
    this.selector = profileEditorContext;
    setName(ProfileStrings.getButtonText());
    // The action's state is set once here, when it is created.
    refreshState();
  }

  @Override
  public void run() {
    if (!this.selector.editProfile(this.list.getSelectedChangeSet())) {
      return;
    }
    this.list.setChangeSets(this.selector.getProfileList().getProfiles());
  }
}
