/*
 * Base page for editing one profile. It lists every profile of the context's profile list in a
 * ChangeSetListModel, which a SelectItemsAction editor drives; subclasses reach both through the
 * protected getters. Callers set a profile with setInitialProfile, then call applyInitialProfile
 * to reload the list and select that profile.
 */
package talvatra;

public abstract class AbstractProfileEditDialog extends ValidatedPage {
  private final Action2 editorComponent;
  private final ChangeSetListModel editorModel;
  private final RepositoryProfiles profileList;

  private RepositoryProfile initialProfile;

  protected AbstractProfileEditDialog(final ProfileEditorContext context, final WizardDialog owner) {
    super(Messages.editPageTitle(), owner);

    this.profileList = context.getProfileList();

    editorModel = new ChangeSetListModel(Messages.profileLabel());
    editorComponent = new SelectItemsAction(editorModel, context);

    editorModel.setChangeSets(profileList.getProfiles());
  }

  protected final RepositoryProfile getSelectedProfile() {
    return editorModel.getSelectedChangeSet();
  }

  protected final Action2 getEditorComponent() {
    return editorComponent;
  }

  protected final LabeledField getEditorModel() {
    return editorModel;
  }

  public final void setInitialProfile(final RepositoryProfile baseProfile) {
    initialProfile = baseProfile;
  }

  public final void applyInitialProfile() {
    editorModel.setChangeSets(profileList.getProfiles());
    // When no initial profile was set, the list's recently used profile is selected instead.
    editorModel.setSelectedChangeSet(initialProfile != null ? initialProfile : profileList.getRecentlyUsedProfile());
    // Cleared so that a later apply without a new setInitialProfile falls back to the recently
    // used profile.
    initialProfile = null;
  }
}
