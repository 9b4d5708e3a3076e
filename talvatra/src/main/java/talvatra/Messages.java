/*
 * Creates command titles and supplies the texts of the repository profile pages. Every static
 * factory ends in get(text, detailed), which passes the text through Messages2.translate and wraps
 * it in a new instance through the private constructor, so each call yields a fresh object and the
 * class keeps no mutable state of its own. The one-argument factories pass detailed as false. The
 * constants give the working copy root for the output tree's top group and the three states that
 * results are grouped under, while the remaining static methods return fixed English strings for
 * the profile dialogs and pages.
 */
package talvatra;

/**
 * The title of a command (see CommandTitle), made from its name, and the texts of the repository
 * profile pages.
 */
public final class Messages extends CommandTitle {

  /** The path of the output tree's top-level directory group: the working copy root. */
  public static final RepositoryLocation TOP_LEVEL = RepositoryPath.ROOT;

  /** The states a command's output groups its results under (see GroupNode.scope), errors first. */
  public static final StateKind ERROR_STATE = new StateKind("Errors", 30, true, false);
  public static final StateKind CONFLICT_STATE = new StateKind("Warnings", 20, true, false);
  /**
   * PROGRESS_STATE is the only one of the three built with false as its first flag.
   */
  public static final StateKind PROGRESS_STATE = new StateKind("Done", 10, false, false);

  /**
   * The label a result of the given action is shown with, such as "commit added".
   */
  public static String messageFor(ChangeAction3 kind) {
    // Each hyphen of the action's toString becomes a space and nothing else changes: a text
    // "commit-added" gives "commit added", and a text without hyphens comes back as it is.
    return kind.toString().replace('-', ' ');
  }

  /**
   * Private, so every instance is made by get(text, detailed), and its text has already passed
   * through Messages2.translate.
   */
  private Messages(String text, boolean detailed) {
    super(text, detailed);
  }

  public static Messages get(String text, boolean detailed) {
    // Messages2.translate returns its argument itself, so the title holds exactly the text passed
    // in, and each factory below gets the same result by delegating here.
    return new Messages(Messages2.translate(text), detailed);
  }

  public static Messages get(String text) {
    // Short form for a title that is not detailed: get("Update") builds the same as get("Update",
    // false).
    return get(text, false);
  }

  /**
   * This factory and the others down to translate only forward to get, with or without the
   * detailed flag, so they differ in name alone, and changing get changes all of them.
   */
  public static Messages title(String text, boolean detailed) {
    return get(text, detailed);
  }

  public static Messages title(String text) {
    return get(text);
  }

  public static Messages create(String text, boolean detailed) {
    return get(text, detailed);
  }

  public static Messages createTitle(String text, boolean detailed) {
    return get(text, detailed);
  }

  public static Messages createTitle(String text) {
    return get(text);
  }

  public static Messages createJobInfo(String text, boolean detailed) {
    return get(text, detailed);
  }

  public static Messages createJobTitle(String text, boolean detailed) {
    return get(text, detailed);
  }

  public static Messages commandTitle(String text) {
    return get(text);
  }

  public static Messages of(String text) {
    return get(text);
  }

  public static Messages getString(String text) {
    return get(text);
  }

  public static Messages translate(String text) {
    return get(text);
  }

  /**
   * The profile texts from here to the end are constants returned on each call; unlike the
   * factories above, they don't pass through Messages2.translate.
   */
  public static String accountFieldLabel() {
    return "Account";
  }

  public static String accountHint() {
    return "The account is used to log in to the repository.";
  }

  public static String accountRadioLabel() {
    return "Use account";
  }

  public static String anonymousRadioLabel() {
    return "Anonymous access";
  }

  /** The profile button that edits the selected profile (ApplyProfileAction). */
  public static String applyActionText() {
    return "Edit";
  }

  public static String copyCheckLabel() {
    return "Copy settings from existing profile";
  }

  public static String customNameLabel() {
    return "Custom name";
  }

  public static String dateColumnTitle() {
    return "Date";
  }

  public static String defaultNameLabel() {
    return "Default name";
  }

  public static String dialogCaption() {
    return "Repository Profile";
  }

  public static String dialogMessage() {
    return "Enter the URL of the repository.";
  }

  public static String dialogTitle() {
    return "Repository URL";
  }

  public static String duplicateLocationMessage() {
    return "A profile for this location already exists.";
  }

  public static String duplicateNameMessage() {
    return "A profile with this name already exists.";
  }

  /** The profile button that adds a copy of the selected profile (EditProfileAction). */
  public static String editActionText() {
    return "Duplicate";
  }

  public static String editPageTitle() {
    return "Repository Profile";
  }

  public static String enabledLabel() {
    return "Enabled";
  }

  public static String getBrowseButtonText() {
    return "Browse";
  }

  public static String getConnectionErrorMessage() {
    return "Could not connect to the repository.";
  }

  public static String getConnectionFailedMessage() {
    return "The connection to the repository failed. Please check the path.";
  }

  public static String getCredentialsTitle() {
    return "Credentials";
  }

  public static String getDialogTitle() {
    return "Repository Profiles";
  }

  public static String getHeaderTitle() {
    return "Repository Location";
  }

  public static String getHostLabel() {
    return "Host";
  }

  public static String getHostRequiredMessage() {
    return "Please enter a host.";
  }

  public static String getInvalidHostMessage() {
    return "Please enter a valid host name.";
  }

  public static String getLoginHint() {
    return "Please enter your login.";
  }

  public static String getNoChangeSetsText() {
    return "No repository profiles";
  }

  public static String getPageTitle() {
    return "Repository Location";
  }

  public static String getPassphraseCheckBoxLabel() {
    return "Save passphrase";
  }

  public static String getPasswordCheckBoxLabel() {
    return "Save password";
  }

  public static String getPathLabel() {
    return "Path";
  }

  public static String getProfileSelectionHint() {
    return "Select the repository profile to use.";
  }

  public static String getProtocolLabel() {
    return "Protocol";
  }

  public static String getTunnelCheckBoxLabel() {
    return "Use SSH tunnel";
  }

  public static String getTunnelLabel() {
    return "The SSH tunnel to connect through.";
  }

  public static String getUrlPageHeader() {
    return "Repository URL";
  }

  public static String getUrlPageTitle() {
    return "Repository URL";
  }

  public static String locationColumnTitle() {
    return "Name";
  }

  public static String locationLabel() {
    return "Location";
  }

  public static String locationTab() {
    return "Location";
  }

  public static String nameColumnTitle() {
    return "Location";
  }

  public static String profileDialogTitle() {
    return "Repository Profile";
  }

  public static String profileLabel() {
    return "Profile";
  }

  public static String profilesTitle() {
    return "Repository Profiles";
  }

  public static String protocolColumnTitle() {
    return "Password";
  }

  public static String reloadActionText() {
    return "Reload";
  }

  public static String removeActionText() {
    return "Remove";
  }

  /** The profile button that adds a new profile (ResetProfileAction). */
  public static String resetActionText() {
    return "Add";
  }

  public static String savePasswordText() {
    return "Save password";
  }

  public static String settingsTab() {
    return "Settings";
  }

  public static String sortAllActionText() {
    return "Sort All";
  }

  public static String sortByGroupActionText() {
    return "Sort by Group";
  }

  public static String sortMenuText() {
    return "Sort";
  }

  public static String urlLabel() {
    return "URL";
  }

  public static String userNameColumnTitle() {
    return "User Name";
  }

  /**
   * Ends with the same three dots as Messages2.LABEL_SUFFIX, so Messages2.stripMnemonic would drop
   * them and Messages2.withEllipsis would add none.
   */
  public static String verifyingConnectionText() {
    return "Verifying connection...";
  }
}
