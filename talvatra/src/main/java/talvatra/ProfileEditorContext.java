package talvatra;

/**
 * Adds opening the profiles dialog for a given profile; the result is true when the dialog was
 * confirmed and saved.
 */
public interface ProfileEditorContext extends ProfilesDialogContext {
  boolean editProfile(RepositoryProfile profile);

  /**
   * The profile list under the name the repository browser's save dialog asks for it.
   */
  default RepositoryProfiles getDebugLog() {
    return getProfileList();
  }
}
