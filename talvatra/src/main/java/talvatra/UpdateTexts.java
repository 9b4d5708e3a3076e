/*
 * Static English strings for the update, update-more and exclude dialogs; each title getter passes
 * its label through Messages2.decorate.
 */
package talvatra;

public final class UpdateTexts {

  public static String getUpdateTitle() {
    return Messages2.decorate(getUpdatePlainLabel());
  }

  /**
   * Same string as the plain label, which also titles the missing-parents confirmation in
   * UpdateEventHandler, so changing it changes all of these.
   */
  public static String getUpdateVerb() {
    return getUpdatePlainLabel();
  }

  public static String getUpdateHint() {
    return "Update local working copy from repository.";
  }

  public static String getUpdatePlainLabel() {
    return "Update";
  }

  public static String getUpdateToLabel() {
    return "Update To";
  }

  public static String getUpdateMoreTitle() {
    return Messages2.decorate(getUpdateMoreLabel());
  }

  public static String getUpdateMoreLabel() {
    return "Update More";
  }

  public static String getPathLabel() {
    return "Path";
  }

  public static String getUpdateUnversionedHint() {
    return "Update a directory from the repository which has not been checked out yet.";
  }

  public static String getSetDepthLabel() {
    return "Set depth to working copy";
  }

  public static String getSetDepthHint() {
    return "This option changes the sticky depth of the working copy. It can be used to retrieve more parts of the repository tree resp. exclude parts of the tree from the current working copy.";
  }

  public static String getAllowObstructionsLabel() {
    return "Allow unversioned obstructions (\"Force\")";
  }

  /**
   * Kept apart from the plain label, though equal, so the button text can change on its own.
   */
  public static String getUpdateButtonLabel() {
    return "Update";
  }

  public static String getRebuildAdminLabel() {
    return "Rebuild SVN admin area completely";
  }

  public static String getRebuildAdminHint() {
    return "This option will only be necessary to fix working copies defects. All pristine copies and properties are freshly fetched from the repository.";
  }

  public static String getBasicTab() {
    return "Basic";
  }

  public static String getAdvancedTab() {
    return "Advanced";
  }

  public static String getExcludeTitle() {
    return Messages2.decorate(getExcludeLabel());
  }

  public static String getExcludeHint() {
    return "Exclude files/directories from local working copy.";
  }

  public static String getExcludeConfirmMessage() {
    return "Do you really want to exclude the selected entries from the working copy?";
  }

  /**
   * Embeds getUpdateMoreLabel, so the hint follows that label.
   */
  public static String getExcludeRestoreHint() {
    return "If you need the entries later on, you can use " + getUpdateMoreLabel() + " to get them back.";
  }

  public static String getExcludeLabel() {
    return "Exclude from Working Copy";
  }

  public static String getExcludeButtonLabel() {
    return "Exclude";
  }

  public static String getIncludeExternalsLabel() {
    return "Include Externals";
  }

  public static String getUpdateWorkingCopyTitle() {
    return "Update working copy";
  }

  public static String getUpdateDialogHint() {
    return "Get the latest changes from the repository or select another revision to "
      + "update your working copy to.";
  }
}
