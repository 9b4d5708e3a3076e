/*
 * Supplies the fixed English texts of the check-out and export wizard pages: titles, field labels,
 * hints, validation messages, warnings about checking out too much, and progress lines. Every
 * method is static and returns a literal, so callers can ask for a text at any time and in any
 * order. Only the warning and progress methods take arguments, which they splice into their
 * sentence by string concatenation.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNURL;

/**
 * Labels, hints, questions and progress texts of the check-out and export wizard.
 */
final class CheckOutStrings {
  /**
   * The private constructor keeps the class from being instantiated, since it is only a holder of
   * static texts.
   */
  private CheckOutStrings() {
  }

  /**
   * The wizard title and the action name are the same words; each can be changed on its own
   * without touching the other.
   */
  public static String getCheckOutProjectTitle() {
    return "Check Out";
  }

  public static String getCheckOutAction() {
    return "Check Out";
  }

  public static String getRepositoryPrompt() {
    return "Check out from a repository:";
  }

  public static String getRepositoryProfileHint() {
    return "Choose the repository from your repository profiles, or enter its URL.";
  }

  public static String getUrlLabel() {
    return "URL";
  }

  public static String getSelectFileHint() {
    return "Check out into an existing, unversioned directory:";
  }

  public static String getLocalDirectoryCaption() {
    return "Directory";
  }

  public static String getSelectUnversionedMessage() {
    return "Please select an unversioned directory.";
  }

  public static String getLocalDirectoryLabel() {
    return "Local Directory";
  }

  public static String getLocalDirectoryText() {
    return "Local directory";
  }

  public static String getLocalDirectoryHint() {
    return "Choose the local directory the working copy is checked out into.";
  }

  public static String getCheckoutDirectoryLabel() {
    return "Check out into";
  }

  public static String getCheckoutDepthLabel() {
    return "Depth";
  }

  public static String getRecursiveOption() {
    return "Recursive";
  }

  public static String getInvalidDirectoryMessage() {
    return "Please enter a valid local directory.";
  }

  public static String getInvalidSubdirectoryMessage() {
    return "Please enter a valid subdirectory name.";
  }

  /**
   * Names the three places the working copy can go, in the same order as the target choices on the
   * directory page.
   */
  public static String getTargetModeHint() {
    return "The working copy may go directly into the directory above, into a subdirectory of it, or into the path the URL has relative to the repository root.";
  }

  public static String getSummaryTitle() {
    return "Summary";
  }

  public static String getSummaryHint() {
    return "Please check what will be checked out and where.";
  }

  public static String getCheckingLayoutMessage() {
    return "Checking the repository layout ...";
  }

  public static String getParentCheckoutQuestion() {
    return "Do you want to check out starting at the project root, with the directories above the selected one checked out non-recursively?";
  }

  /**
   * Both URLs go in through their toString, inside single quotes; for example, a trunk subfolder
   * and the project root appear as the two quoted strings.
   */
  public static String getSubdirectoryWarning(SVNURL selected, SVNURL root) {
    return "You selected '" + selected + "', which lies below the project root '" + root + "'.";
  }

  public static String getWholeRepositoryWarning() {
    return "You are about to check out the whole repository, with all its projects, tags and branches.";
  }

  public static String getProjectOnlyHint() {
    return "Usually only a project's trunk or one branch is checked out.";
  }

  /**
   * The project name is quoted as given; a null name would read as 'null', because that is how
   * string concatenation renders it.
   */
  public static String getWholeProjectWarning(String project) {
    return "You are about to check out the whole project '" + project + "', with its trunk, all tags and all branches.";
  }

  public static String getTrunkHint() {
    return "Usually only the trunk or one branch is checked out.";
  }

  /**
   * The location follows after one space with no trailing punctuation, so a caller may append its
   * own suffix.
   */
  public static String getCheckingOutMessage(String location) {
    return "Checking out " + location;
  }

  public static String getExportingMessage(String location) {
    return "Exporting " + location;
  }
}
