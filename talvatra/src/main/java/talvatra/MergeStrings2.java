/*
 * Supplies fixed English labels and longer descriptions for merge views. These cover the content,
 * properties and state labels, the three-way and file-compare change commands, the subdirectories
 * toggle, origin, copy-from and the revision graph. Each getter returns a literal, so callers get
 * the same text on every call and nothing varies by locale.
 */
package talvatra;

public final class MergeStrings2 {
  public static String getContentLabel() {
    return "Content";
  }

  public static String getPropertiesLabel() {
    return "Properties";
  }

  public static String getStateLabel() {
    return "State";
  }

  public static String getThreeWayMergeLabel() {
    return "Show 3-Way-Merge Changes";
  }

  public static String getThreeWayChangesLabel() {
    return "3-Way-Changes";
  }

  public static String getThreeWayMergeDescription() {
    return "Show the merge changes for the selected file using a 3-Way-Merge.";
  }

  public static String getMergeLabel() {
    return "Merge";
  }

  /**
   * Returns the same text as LogStrings2.getShowChangesLabel, and getChangesLabel below matches
   * its LogStrings2 counterpart in the same way.
   */
  public static String getShowChangesLabel() {
    return "Show Changes";
  }

  public static String getChangesLabel() {
    return "Changes";
  }

  public static String getFileCompareDescription() {
    return "Show the merge changes for the selected file using the file compare.";
  }

  public static String getSubdirectoriesLabel() {
    return "Files From Subdirectories";
  }

  public static String getSubdirectoriesDescription() {
    return "If selected, files from subdirectories are also shown.";
  }

  public static String getOriginLabel() {
    return "Origin";
  }

  public static String getRevisionGraphLabel() {
    return "Revision Graph";
  }

  public static String getRevisionGraphDescription() {
    return "Show the revision graph for the selected file.";
  }

  /**
   * A shorter spelling of the getRevisionGraphLabel text.
   */
  public static String getRevisionGraphShortLabel() {
    return "Rev. Graph";
  }

  public static String getCopyFromLabel() {
    return "Copy From";
  }
}
