/*
 * Fixed English texts for the open-project, open-working-copy, manage and reset dialogs and
 * actions. Labels that go on actions pass through Messages2.formatLabel, while titles, questions
 * and descriptions are returned as plain strings. Some texts are built from others or from
 * arguments, so callers get consistent wording without keeping it themselves.
 */
package talvatra;

public final class OpenProjectTexts2 {

  public static String getOpenLabel() {
    return Messages2.formatLabel("Open");
  }

  public static String getOpenDescription() {
    return "Open an existing project.";
  }

  public static String getOpenTitle() {
    return "Open Project";
  }

  public static String getProjectNameLabel() {
    return "Project Name";
  }

  public static String getRootDirectoryLabel() {
    return "Root Directory";
  }

  public static String getOpenWorkingCopyTitle() {
    return "Open Working Copy";
  }

  public static String getManageLabel() {
    return Messages2.formatLabel(ManageTexts.getText());
  }

  public static String getManageDescription() {
    return "Rename, delete or group projects.";
  }

  public static String getDestinationQuestion() {
    return "Where do you want to open the project?";
  }

  public static String getCloseWarning() {
    return "The current project will be closed if you choose to open in the current window.";
  }

  public static String getNewWindowLabel() {
    return "New Window";
  }

  public static String getCurrentWindowLabel() {
    return "Current Window";
  }

  public static String getOpenWorkingCopyLabel() {
    // Built from the title, so the action label and the dialog title always share the same words.
    return Messages2.formatLabel(getOpenWorkingCopyTitle());
  }

  public static String getWorkingCopyDescription() {
    return "Open an existing working copy, either in a new project, an existing project or add it to the current project.";
  }

  public static String getResetLabel() {
    return Messages2.formatLabel("Reset");
  }

  public static String getResetToDefaultsLabel() {
    return "Reset to Defaults";
  }

  /**
   * Example: 3 gives "Do you want to reset the settings of 3 selected projects to the Project
   * Default Settings?"; the plural is fixed, even for 1.
   */
  public static String getResetConfirmation(int projectCount) {
    return "Do you want to reset the settings of " + projectCount + " selected projects to the Project Default Settings?";
  }

  public static String getResetDetails(ActionDescriber actionDescriber) {
    // The actionDescriber supplies the wording for the project settings menu action, and a period
    // is appended after it.
    return "This will include visual settings like table column layout and sorting as well as non-visual settings which can be found in " + actionDescriber.describe(MenuActions.projectSettings) + ".";
  }

  public static String getResetCommand() {
    return "Reset";
  }
}
