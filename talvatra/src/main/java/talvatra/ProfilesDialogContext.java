/*
 * Supplies the password store, profile list and SvnServeManager shared by the profile dialogs.
 */
package talvatra;

public interface ProfilesDialogContext {
  PasswordStoreHandle getRepositoryStore();

  RepositoryProfiles getProfileList();

  SvnServeManager getSvnServeManager();
}
