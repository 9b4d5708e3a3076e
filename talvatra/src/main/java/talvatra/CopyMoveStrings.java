/*
 * Fixed English texts for the copy and move actions and their dialog. The action titles pass the
 * plain names through Messages2.toActionTitle, so changing getCopyName or getMoveName also changes
 * the matching title.
 */
package talvatra;

public final class CopyMoveStrings {

  public static String getCopyTitle() {
    return Messages2.toActionTitle(getCopyName());
  }


  public static String getCopyName() {
    return "Copy";
  }


  public static String getCopyDescription() {
    return "Create a copy of the selected file or directory at another location in the repository.";
  }


  public static String getMoveTitle() {
    return Messages2.toActionTitle(getMoveName());
  }


  public static String getMoveName() {
    return "Move";
  }


  public static String getMoveDescription() {
    return "Move the selected file or directory within the repository.";
  }

  public static String getDialogTitle() {
    return "Copy or Move";
  }

  public static String getSourcePathLabel() {
    return "Source Path";
  }

  public static String getDestinationPathLabel() {
    return "Destination Path";
  }

  public static String getToLabel() {
    return "To";
  }

  public static String getContentsIntoLabel() {
    return "Contents Into";
  }

  public static String getCopyActionText() {
    return "Copy";
  }

  public static String getMoveActionText() {
    return "Move";
  }

  public static String getShowHeadText() {
    return "After command execution show repository at HEAD revision";
  }

  /**
   * Shown by CopyMoveDialog.visit when a move targets the source's own path.
   */
  public static String getSamePathError() {
    return "You need to specify a different target path. You should move it to a different directory or rename it.";
  }

  /**
   * This and getCopyInsteadText form the extra confirmation that CopyMoveDialog.dismiss shows
   * before a move.
   */
  public static String getConfirmMoveText() {
    return "Are you sure to move/rename?";
  }

  public static String getCopyInsteadText() {
    return "Maybe you wanted to copy instead?";
  }
}
