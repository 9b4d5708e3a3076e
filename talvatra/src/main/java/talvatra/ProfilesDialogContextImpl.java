/*
 * Holds everything the profiles dialog needs and opens that dialog through editProfile.
 */
package talvatra;

import java.text.DateFormat;

public final class ProfilesDialogContextImpl implements ProfileEditorContext {
  private final PasswordStoreHandle repositoryStore;
  private final RepositoryProfiles profileList;
  private final SvnServeManager settings;
  private final SvnExecutableSettings selection;
  private final ProjectFrameSettings workspace;
  private final DateFormat dateFormat;
  private final ProjectEventSource repositoryProvider;
  private final ActionDescriber resourceFactory;
  private final ValueSource context;

  public ProfilesDialogContextImpl(final PasswordStoreHandle repositoryStore, final RepositoryProfiles profileList,
                                   final SvnServeManager settings, final SvnExecutableSettings selection,
                                   final ProjectFrameSettings workspace,
                                   final DateFormat dateFormat, ProjectEventSource repositoryProvider,
                                   ActionDescriber resourceFactory, ValueSource context) {
    // Each field is assigned once here and never reassigned, so every getter returns the same
    // object for the life of the context.
    this.repositoryStore = Preconditions.notNull(repositoryStore);
    this.profileList = Preconditions.notNull(profileList);
    this.settings = Preconditions.notNull(settings);
    this.selection = Preconditions.notNull(selection);
    this.workspace = Preconditions.notNull(workspace);
    this.dateFormat = Preconditions.notNull(dateFormat);
    this.repositoryProvider = Preconditions.notNull(repositoryProvider);
    this.resourceFactory = Preconditions.notNull(resourceFactory);
    this.context = Preconditions.notNull(context);
  }

  public PasswordStoreHandle getRepositoryStore() {
    return repositoryStore;
  }

  public RepositoryProfiles getProfileList() {
    return profileList;
  }

  public SvnServeManager getSvnServeManager() {
    return settings;
  }

  /**
   * Opens the full profiles dialog with the given profile preselected, or with none when it is
   * null. Returns true only when the user confirms and the password-store values save, even if
   * saving the list afterwards fails with an I/O error.
   */
  public boolean editProfile(final RepositoryProfile profile) {
    return ProfilesDialog.showProfilesDialog(profile,
        repositoryStore,
        profileList,
        settings,
        workspace,
        selection,
        dateFormat,
        repositoryProvider,
        resourceFactory,
        context);
  }
}
