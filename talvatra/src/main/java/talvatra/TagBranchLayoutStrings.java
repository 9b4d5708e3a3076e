/*
 * Supplies fixed English texts for the layout dialog and for removing a layout; each getter
 * returns a literal and keeps no state.
 */
package talvatra;

/**
 * Texts of the dialog that configures a project's tag/branch layout, and of removing a layout.
 */
public final class TagBranchLayoutStrings {
  public static String getConfigureTitle() {
    return "Configure Tag/Branch Layout";
  }

  public static String getConfigureHint() {
    return "Configure the tag and branch layout of a project in the repository.";
  }

  public static String getDefineHelp() {
    return "Define where the trunk, the branches and the tags of the project root are located.";
  }

  public static String getProjectRootLabel() {
    return "Project root";
  }

  public static String getLayoutIntro() {
    return "Trunk, branches and tags are located as follows";
  }

  public static String getNoLayoutLabel() {
    return "No trunk, branches or tags";
  }

  public static String getTrunkLabel() {
    return "Trunk";
  }

  public static String getBranchesLabel() {
    return "Branches";
  }

  public static String getTagsLabel() {
    return "Tags";
  }

  public static String getDefaultOption() {
    return "Use as default for new projects";
  }

  public static String getRootRelativeHelp() {
    return "Paths are relative to the project root.";
  }

  /**
   * These examples match the branch and tag patterns that TagBranchLayout.createDefaultLayout
   * sets.
   */
  public static String getPatternHelp() {
    return "Branches and tags may be given as patterns, e.g. 'branches/*' or 'tags/*'.";
  }

  public static String getDismissLabel() {
    return "Remove Tag/Branch Layout";
  }

  public static String getDismissHelp() {
    return "The layout is only removed from this program's configuration; the repository is not changed.";
  }

  public static String getDismissButton() {
    return "Remove";
  }

  /**
   * root is joined by string concatenation, so its toString() text appears between the quotes, and
   * a null root shows as null.
   */
  public static String getDismissConfirmation(Object root) {
    return "Do you want to remove the tag/branch layout for '" + root + "'?";
  }
}
