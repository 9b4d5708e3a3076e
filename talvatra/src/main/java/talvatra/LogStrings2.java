/*
 * Supplies fixed English labels and descriptions for the log and show-changes commands; each
 * getter returns a literal, with no lookup or localization.
 */
package talvatra;

public final class LogStrings2 {
  public static String getLogLabel() {
    return "Log";
  }

  public static String getLogDescription() {
    return "Show the log for the selected file.";
  }

  public static String getShowChangesLabel() {
    return "Show Changes";
  }

  public static String getChangesLabel() {
    return "Changes";
  }

  public static String getShowChangesDescription() {
    return "Show the changes of the selected file for this revision.";
  }
}
