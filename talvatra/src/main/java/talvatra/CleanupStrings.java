/*
 * Supplies the fixed English texts for the cleanup action and its confirm dialog, with only the
 * title passing through localization.
 */
package talvatra;

public final class CleanupStrings {
  public static String getTitle() {
    // The title is the action name run through Messages2.localize, while the other getters return
    // literals unchanged.
    return Messages2.localize(getActionName());
  }

  public static String getDescription() {
    return "Clean up working copy, performing open logs, etc.";
  }

  public static String getConfirmMessage() {
    return "Do you want to clean up your working copy now?";
  }

  public static String getNote() {
    // Shown as the note under the question in the confirm dialogs of both CleanupChecker and
    // CleanupCommand.
    return "Note: This has only effects if your working copy is locked. In this case it will try to complete previously failed local operations.";
  }

  public static String getActionName() {
    return "Clean Up";
  }

  public static String getCommandLabel() {
    return "Clean Up";
  }
}
