package talvatra;

import javax.swing.Icon;

/**
 * Icons and field labels of the tag browser and the conflict solver's actions.
 */
public final class ActionIcons {
  private ActionIcons() {
  }

  public static Icon getBrowseIcon() {
    return Icons2.getBrowseIcon();
  }

  /**
   * The program has no image for help; a blank of icon size.
   */
  public static Icon getHelpIcon() {
    return Icons2.getPlainIcon();
  }

  public static Icon getRefreshIcon() {
    return Icons.getSmallRefreshIcon();
  }

  public static Icon save() {
    return Icons.getSaveIcon();
  }

  public static String getBranchLabel() {
    return "Branch";
  }

  public static String getRevisionLabel() {
    return "Revision";
  }
}
