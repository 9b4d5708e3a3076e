/*
 * Supplies the fixed English texts of the revision graph feature: menu titles, action names and
 * descriptions, option labels and the window title. Each getter builds its text on every call. A
 * few titles are derived from another getter, so a title and its name cannot drift apart. The same
 * strings are also used outside the UI; for example, the log scope title appears inside the
 * builder's error messages.
 */
package talvatra;

public final class GraphStrings {

  /**
   * Derived from getRevisionGraphTitle through Messages2.withMnemonic, so renaming the graph title
   * also renames this menu entry.
   */
  public static String getGraphMenuTitle() {
    return Messages2.withMnemonic(getRevisionGraphTitle());
  }

  /**
   * Returns the same text as getGraphCaption, but the two are separate literals, so changing one
   * leaves the other untouched.
   */
  public static String getGraphName() {
    return "Graph";
  }

  public static String getGraphDescription() {
    return "Show the Revision Graph for the selected file or directory.";
  }

  public static String getShowTagsTitle() {
    return "Show Tags";
  }

  public static String getShowTagsDescription() {
    return "Show tags for revisions.";
  }

  public static String getShowDatesTitle() {
    return "Show Dates";
  }

  public static String getShowDatesDescription() {
    return "Show revision dates.";
  }

  public static String getShowCopySourceTitle() {
    return "Show Copy Source";
  }

  public static String getShowCopySourceDescription() {
    return "Show copy source location and revision for revisions which have been copied.";
  }

  public static String getRevisionGraphTitle() {
    return "Revision Graph";
  }

  /**
   * The builder's error messages quote this title and tell the user to extend this scope, so
   * renaming it changes those messages too.
   */
  public static String getLogScopeTitle() {
    return "Log Scope";
  }

  public static String getProjectRootTitle() {
    return "Project Root";
  }

  public static String getRepositoryRootTitle() {
    return "Repository Root (/)";
  }

  /**
   * The colon is added by LabelFactory.withColon rather than written into the literal.
   */
  public static String getPathTitle() {
    return LabelFactory.withColon("Path");
  }

  public static String getConfigurationTitle() {
    return "Configuration";
  }

  public static String getReportChildrenTitle() {
    return "Report children";
  }

  public static String getGraphCaption() {
    return "Graph";
  }

  /**
   * Wraps the given text in brackets in front of the fixed suffix, e.g. "trunk" gives "[trunk] -
   * Revision Graph"; a null argument is concatenated as the text "null".
   */
  public static String getWindowTitle(String s) {
    return "[" + s + "] - Revision Graph";
  }

  public static String getShowDeadTagsTitle() {
    return "Show Dead Tags and Branches";
  }

  public static String getShowDeadTagsDescription() {
    return "Show tags and branches which have been removed.";
  }

  public static String getShowDeadRevisionsTitle() {
    return "Show Dead Revisions";
  }

  public static String getShowDeadRevisionsDescription() {
    return "Show dead revisions.";
  }

  public static String getJoinSameLocationsTitle() {
    return "Join Same Locations";
  }

  public static String getJoinSameLocationsDescription() {
    return "Show \"branches\" for the same location in the same area.";
  }

  public static String getShowMergeArrowsTitle() {
    return "Show Merge Arrows";
  }

  public static String getShowMergeArrowsDescription() {
    return "Show merge arrows.";
  }

  public static String getClearMergeInfoTitle() {
    return "Clear Merge Information";
  }

  public static String getClearMergeInfoDescription() {
    return "Dismiss displayed merge information from graph.";
  }

  public static String getShowMergeSourcesTitle() {
    return "Show Merge Sources";
  }

  public static String getShowMergeSourcesDescription() {
    return "Show merge sources for selected revisions.";
  }

  public static String getShowMergeTargetsTitle() {
    return "Show Merge Targets";
  }

  public static String getShowMergeTargetsDescription() {
    return "Show merge targets for selected revisions.";
  }

  /**
   * Like the menu title, this is built from getBranchFilterName through Messages2.withMnemonic;
   * getSearchTitle follows the same pattern with getSearchName.
   */
  public static String getBranchFilterTitle() {
    return Messages2.withMnemonic(getBranchFilterName());
  }

  public static String getBranchFilterDescription() {
    return "Configure regular expression branch filtering.";
  }

  public static String getBranchFilterName() {
    return "Branch Filter";
  }

  public static String getRegularExpressionTitle() {
    return "Regular Expression";
  }

  public static String getSearchTitle() {
    return Messages2.withMnemonic(getSearchName());
  }

  public static String getSearchDescription() {
    return "Search revisions by revision number, branch name or commit message.";
  }

  public static String getSearchName() {
    return "Search";
  }
}
