/*
 * User-facing texts for the ignore command, its confirmation dialogs and the ignore-patterns
 * editor. IgnoreAction, IgnoreCommand, IgnoreModePanel and IgnorePatternsPanel read them.
 */
package talvatra;

public final class IgnoreStrings {
  public static String getTitle() {
    // The title form of the command name, produced by Messages2.titled.
    return Messages2.titled(getCommandName());
  }

  public static String getDescription() {
    return "Mark unversioned working copy files/directories to be ignored.";
  }

  public static String getCommandName() {
    return "Ignore";
  }

  public static String getPatternDescription() {
    return "Ignore As Pattern (e.g. '*.obj')";
  }

  public static String getExplicitDescription() {
    return "Ignore Explicitly (e.g. 'Makefile')";
  }

  /**
   * When the parent is versioned, this question is paired with getParentWarning as its
   * explanation.
   */
  public static String getConfirmQuestion() {
    return "Do you want to ignore the selected directory?";
  }

  /**
   * Names the Properties > Ignore action through the describer, so the hint matches the label the user actually
   * sees.
   */
  public static String getParentWarning(ActionDescriber workingCopyContext) {
    return "This will add an entry to the svn:ignore property of the parent directory. To change this later, use "
      + workingCopyContext.describe(MenuActions.propertiesIgnoreEdit) + " for the parent directory.";
  }

  /**
   * Asked for a single target whose parent is unversioned; if the user agrees, IgnoreJob adds the
   * missing parents.
   */
  public static String getNoParentQuestion() {
    return "The selected directory has no versioned parent. Do you want to ignore the selected directory anyway and add all necessary parents?";
  }

  /**
   * The item-selection counterpart of getNoParentQuestion, asked before the pattern panel appears.
   */
  public static String getSelectedFilesNoParentQuestion() {
    return "At least one of the selected files has no versioned parent. Do you want to ignore the selected files anyway and add all necessary parents?";
  }

  public static String getActionTitle() {
    return "Ignore";
  }

  public static String getPatternsTitle() {
    return Messages2.titled(getPatternsDialogName());
  }

  public static String getEditDescription() {
    return "Edit svn:ignore property for the selected directory.";
  }

  public static String getEditTitle() {
    return "Edit Ignore Patterns";
  }

  public static String getPatternsLabel() {
    return "Patterns";
  }

  public static String getPatternsPrompt() {
    return "Please enter the ignore patterns, each on a new line.";
  }

  /**
   * Reached only through getPatternsTitle, which passes it to Messages2.titled.
   */
  private static String getPatternsDialogName() {
    return "Ignore Patterns";
  }
}
