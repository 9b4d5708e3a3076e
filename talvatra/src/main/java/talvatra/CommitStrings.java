/*
 * Each static method returns one constant English string, so the dialog asks for a text by method
 * and any change of wording stays in this class. There is no state: nothing is cached or computed,
 * and every call returns the same literal.
 */
package talvatra;

/**
 * Texts of the commit dialog, its pages and its confirmations.
 */
public final class CommitStrings {
  /**
   * Private, so the class is never instantiated and all access is static.
   */
  private CommitStrings() {
  }

  public static String commitWord() {
    // Same word as confirmLabel, but returned by its own method, so either text can change without
    // the other.
    return "Commit";
  }

  public static String confirmLabel() {
    return "Commit";
  }

  public static String proceedLabel() {
    return "Proceed";
  }

  public static String nothingToCommitMessage() {
    return "There is nothing to commit.";
  }

  /**
   * Unlike nothingToCommitMessage, this text speaks of the selected files and directories.
   */
  public static String noCommittableMessage() {
    return "None of the selected files or directories has a change that could be committed.";
  }

  public static String switchedQuestion() {
    return "Do you want to commit switched files?";
  }

  public static String switchedWarning() {
    return "The selection contains files or directories that are switched to another URL. Their changes are committed to that URL.";
  }

  public static String caseChangedQuestion() {
    return "Do you want to commit files whose name changed only in letter case?";
  }

  public static String caseChangedWarning() {
    return "Some files were renamed by changing the case of letters only. Such names clash on file systems that ignore case.";
  }

  public static String collectingMessage() {
    return "Collecting changes";
  }

  public static String locksTitle() {
    return "Locks";
  }

  public static String locksHint() {
    return "Choose what happens to the locks of the committed files.";
  }

  public static String keepLocksLabel() {
    return "Keep locks";
  }

  public static String unlockCommittedLabel() {
    return "Unlock committed files";
  }

  public static String selectAllLabel() {
    return "Select All";
  }

  public static String deselectAllLabel() {
    return "Deselect All";
  }

  public static String pathLabel() {
    return "Path:";
  }

  public static String getFromLogLabel() {
    return "From Log";
  }

  public static String skipChangeSetsLabel() {
    return "Skip files of change sets";
  }

  public static String showChangesLabel() {
    return "Show Changes";
  }
}
