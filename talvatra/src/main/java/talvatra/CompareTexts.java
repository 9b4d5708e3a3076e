/*
 * Holds the fixed English text for compare commands, dialogs and the compare window. Every method
 * returns a literal, except two: the revision menu text is built from another method, and the
 * window title is built with java.text.MessageFormat. Callers such as CompareActions read these
 * strings when they register actions.
 */
package talvatra;

/**
 * User-visible strings for the compare commands and windows.
 */
public final class CompareTexts {
  public static String getShowChangesTitle() {
    return "Show Changes";
  }

  public static String getChangesTitle() {
    return "Changes";
  }

  public static String getLocalCompareDescription() {
    return "Compare local working copy with its pristine copy.";
  }

  /**
   * Derived from the title with its mnemonic stripped, so the menu text follows any change to the
   * title.
   */
  public static String getCompareWithRevisionMenuText() {
    return Messages2.stripMnemonic(getCompareWithRevisionTitle());
  }

  public static String getRevisionCompareDescription() {
    return "Compare the file with a revision from repository.";
  }

  public static String getCompareTwoFilesTitle() {
    return "Compare 2 Files";
  }

  public static String getCompareTwoFilesDescription() {
    return "Compare 2 selected local files.";
  }

  /**
   * CompareActions uses this one string both as the refresh action's label and as its icon
   * tooltip.
   */
  public static String getRefreshTitle() {
    return "Refresh";
  }

  public static String getRefreshDescription() {
    return "Refresh content from file system and recompare.";
  }

  /**
   * For example, "foo.txt" gives "[foo.txt] - File/Revision Compare".
   */
  public static String getWindowTitle(final String title) {
    // The title is passed as a format argument, not as part of the pattern, so any braces or
    // quotes in a file name are shown as they are.
    return java.text.MessageFormat.format("[{0}] - File/Revision Compare", title);
  }

  /**
   * This and getCompareActionLabel are separate literals with the same text, so changing one
   * leaves the other as it is.
   */
  public static String getCompareLabel() {
    return "Compare";
  }

  public static String getCompareWithRevisionTitle() {
    return "Compare with Revision";
  }

  public static String getRevisionDialogQuestion() {
    return "Which local file shall be compared to which revision?";
  }

  public static String getCompareActionLabel() {
    return "Compare";
  }

  public static String getWorkingCopyLabel() {
    return "Working copy";
  }

  public static String getPristineCopyLabel() {
    return "Pristine copy (from SVN admin area)";
  }

  /**
   * true gives "At", false gives "With".
   */
  public static String getDirectionLabel(final boolean modestButton) {
    return modestButton ? "At" : "With";
  }

  /**
   * This matches getDirectionLabel(false), but the two are separate literals.
   */
  public static String getWithLabel() {
    return "With";
  }

  public static String getLocationLabel() {
    return "Location";
  }

  public static String getCompareWithHeadTitle() {
    return "Compare with HEAD";
  }

  public static String getCompareWithHeadDescription() {
    return "Compare the file content from the working copy with the HEAD revision from the repository.";
  }

  public static String getCompareWithPreviousTitle() {
    return "Compare with Previous";
  }

  public static String getCompareWithPreviousDescription() {
    return "Compare the file content from the working copy with the previous revision from the repository.";
  }
}
