package talvatra;

/**
 * Adds opening the profiles dialog for a given profile; the result is true when the dialog was
 * confirmed and saved.
 */
public interface ProfileEditorContext extends ProfilesDialogContext {
  boolean editProfile(RepositoryProfile profile);
}
