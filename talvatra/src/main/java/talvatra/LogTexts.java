/*
 * Holds the log view's display strings: names, titles, descriptions, hints and notes for each log
 * action, returned from stateless static methods. Most texts are literals. A few titles localize
 * another method's literal, and the graph and save-as texts are taken from GraphStrings and
 * SaveAsStrings. The later methods are alternative names that forward to the earlier ones, so
 * editing one literal changes every name that leads to it.
 */
package talvatra;

/**
 * User-facing texts of the log view. Only the ...MenuTitle methods, getMergeRevisionTitle,
 * getRollbackRevisionTitle, getChangeCommitMessageTitle, getAnnotateTitle and getShowMoreLabel
 * pass through Messages2.localize. All other texts are returned as literals.
 */
public final class LogTexts {
  /**
   * Same literal as getLogTitle but kept separate, so the plain name and the title can differ;
   * getLogText forwards here.
   */
  public static String getLogName() {
    return "Log";
  }

  public static String getCompareWithWorkingCopyName() {
    return "Compare with Working Copy";
  }

  public static String getCompareWithWorkingCopyDescription() {
    return "Compare the selected revision with the local working copy.";
  }

  /**
   * getMergeLabel returns this localized title, while getMergeDescription returns the plain
   * description below.
   */
  public static String getMergeRevisionTitle() {
    return Messages2.localize("Merge Revision");
  }

  public static String getMergeRevisionDescription() {
    return "Merge selected revision in working copy.";
  }

  /**
   * The title localizes "Rollback Revision", while getRollbackName is the shorter literal
   * "Rollback"; getRollbackLabel forwards to this title.
   */
  public static String getRollbackRevisionTitle() {
    return Messages2.localize("Rollback Revision");
  }

  public static String getRollbackName() {
    return "Rollback";
  }

  public static String getRollbackDescription() {
    return "Rollback selected revision in working copy.";
  }

  public static String getRevisionFilesName() {
    return "Revision Files/Directories";
  }

  public static String getRevisionFilesDescription() {
    return "Display changed files/directories from the selected revision.";
  }

  /**
   * Also served as label and tooltip by getShowChangesLabel and getShowChangesTooltip, so all
   * three show the same text.
   */
  public static String getShowChangesName() {
    return "Show Changes";
  }

  /**
   * A shorter name than getShowChangesName; no method in this class forwards to it.
   */
  public static String getChangesName() {
    return "Changes";
  }

  public static String getShowChangesDescription() {
    return "Show the changes of the selected revision(s).";
  }

  /**
   * getShowOnlyChangedName and getShowOnlyChangedDescription forward to this name and its
   * description.
   */
  public static String getSkipUnchangedName() {
    return "Skip Unchanged Revisions";
  }

  public static String getSkipUnchangedDescription() {
    return "If selected, revisions where the entry itself has not been changed directly (e.g. parent copied) will not be shown.";
  }

  public static String getLoadPropertiesName() {
    return "Load Properties";
  }

  public static String getLoadPropertiesDescription() {
    return "Load properties for all revisions from the repository.";
  }

  public static String getChangeCommitMessageTitle() {
    // Built from the name so title and name keep the same text; only the title is localized.
    return Messages2.localize(getChangeCommitMessageName());
  }

  public static String getChangeCommitMessageDescription() {
    return "Change the commit message of the selected revision.";
  }

  public static String getChangeCommitMessageNote() {
    // Shown when the commit message is changed, because the log cache of every client must then be
    // rebuilt.
    return "Note: Changing the commit message requires to rebuild the Log Cache for all TalvaTra clients accessing this repository.";
  }

  /**
   * Source of getChangeCommitMessageTitle, which localizes it, and of getSetCommitMessageName,
   * which returns it unchanged.
   */
  public static String getChangeCommitMessageName() {
    return "Change Commit Message";
  }

  /**
   * Same words as getShowMoreName but a separate literal, so editing one leaves the other as it
   * is.
   */
  public static String getShowMoreLabel() {
    return Messages2.localize("Show More");
  }

  /**
   * getShowMoreTip returns this hint.
   */
  public static String getShowMoreHint() {
    return "Get more revisions from repository.";
  }

  /**
   * Plain name and localized label share the same text.
   */
  public static String getShowMoreName() {
    return "Show More";
  }

  /**
   * ShowMoreDialog passes this title and getShowMoreDescription to its super constructor, then
   * sets its window title to getShowMoreName.
   */
  public static String getShowMoreTitle() {
    return "Show More Revisions";
  }

  public static String getShowMoreDescription() {
    return "Select the log interval to show revisions for.";
  }

  /**
   * getCopyRevisionMessageLabel and getCopyRevisionMessageDescription forward to this name and its
   * description.
   */
  public static String getCopyMessageName() {
    return "Copy Message";
  }

  public static String getCopyMessageDescription() {
    return "Copy the commit message of the current revision to the clipboard.";
  }

  /**
   * Graph texts come from GraphStrings, so every place that offers the graph uses the same
   * wording.
   */
  public static String getGraphMenuTitle() {
    return GraphStrings.getGraphMenuTitle();
  }

  public static String getGraphName() {
    return GraphStrings.getGraphName();
  }

  public static String getGraphDescription() {
    return GraphStrings.getGraphDescription();
  }

  /**
   * Localized form of getLogTitle, which has the same text as getLogName.
   */
  public static String getLogMenuTitle() {
    return Messages2.localize(getLogTitle());
  }

  /**
   * The literal behind getLogMenuTitle; getLogLabel returns that localized form.
   */
  public static String getLogTitle() {
    return "Log";
  }

  public static String getShowLogDescription() {
    return "Show the log for the selected file.";
  }

  /**
   * Localizes getAnnotateName, so the name and the title share one literal.
   */
  public static String getAnnotateTitle() {
    return Messages2.localize(getAnnotateName());
  }

  public static String getAnnotateName() {
    return "Annotate";
  }

  public static String getAnnotateDescription() {
    return "Show an annotated view for the  selected file.";
  }

  /**
   * Save-as texts come from SaveAsStrings, keeping them the same as the other save-as actions.
   */
  public static String getSaveAsTitle() {
    return SaveAsStrings.getTitle();
  }

  public static String getSaveAsName() {
    return SaveAsStrings.getName();
  }

  public static String getSaveAsDescription() {
    return SaveAsStrings.getDescription();
  }

  public static String getOpenName() {
    return "Open";
  }

  public static String getOpenDescription() {
    return "Open selected file.";
  }

  public static String getCopyNameName() {
    return "Copy Name";
  }

  public static String getCopyNameDescription() {
    return "Copy the name of the selected file or directory to the clipboard.";
  }

  public static String getCopyPathName() {
    return "Copy Path";
  }

  public static String getCopyPathDescription() {
    return "Copy the path of the selected file or directory to the clipboard.";
  }

  /**
   * getRestrictPathTreeLabel and getRestrictPathTreeDescription return this name and its
   * description under other names.
   */
  public static String getShowOnlyBelowName() {
    return "Show Only Entries Below Selected Directory";
  }

  public static String getShowOnlyBelowDescription() {
    return "If selected, only files and directories of the revision below the selected root directory are shown, otherwise also files and directories outside the selected root directory.";
  }

  /**
   * Localized form of getExportTitle.
   */
  public static String getExportMenuTitle() {
    return Messages2.localize(getExportTitle());
  }

  public static String getExportDescription() {
    return "Export revisions to file.";
  }

  /**
   * Feeds getExportMenuTitle, which localizes it, and getExportName, which returns it plain;
   * getExportLogTitle is a separate literal.
   */
  public static String getExportTitle() {
    return "Export to File";
  }

  public static String getExportLogTitle() {
    return "Export log information to file";
  }

  public static String getExportLogDescription() {
    return "Select the output file and format to write the log contents.";
  }

  // The names the log and transactions windows ask for these texts by; each leads to its text.
  public static String getCompareName() {
    // Compare and the Display Path Tree texts are literals of their own, not forwards.
    return "Compare";
  }

  public static String getCopyNameLabel() {
    return getCopyNameName();
  }

  public static String getCopyPathLabel() {
    return getCopyPathName();
  }

  public static String getCopyRevisionMessageLabel() {
    return getCopyMessageName();
  }

  public static String getCopyRevisionMessageDescription() {
    return getCopyMessageDescription();
  }

  public static String getDisplayPathTreeLabel() {
    return "Display Path Tree";
  }

  public static String getDisplayPathTreeDescription() {
    return "Show the changed files/directories of the selected revisions as a tree.";
  }

  public static String getRestrictPathTreeLabel() {
    return getShowOnlyBelowName();
  }

  public static String getRestrictPathTreeDescription() {
    return getShowOnlyBelowDescription();
  }

  public static String getExportName() {
    return getExportTitle();
  }

  /**
   * Returns the localized menu title, while getLogText returns the plain name.
   */
  public static String getLogLabel() {
    return getLogMenuTitle();
  }

  public static String getLogText() {
    return getLogName();
  }

  public static String getLogDescription() {
    return getShowLogDescription();
  }

  public static String getMergeLabel() {
    return getMergeRevisionTitle();
  }

  public static String getMergeDescription() {
    return getMergeRevisionDescription();
  }

  /**
   * The label is the graph menu title, while the name and the tooltip both return the graph name.
   */
  public static String getRevisionGraphLabel() {
    return getGraphMenuTitle();
  }

  public static String getRevisionGraphName() {
    return getGraphName();
  }

  public static String getRevisionGraphTooltip() {
    return getGraphName();
  }

  public static String getRevisionGraphDescription() {
    return getGraphDescription();
  }

  /**
   * Returns the localized rollback title, not getRollbackName.
   */
  public static String getRollbackLabel() {
    return getRollbackRevisionTitle();
  }

  public static String getSaveFileAsLabel() {
    return getSaveAsTitle();
  }

  public static String getSaveFileAsName() {
    return getSaveAsName();
  }

  public static String getSaveFileAsDescription() {
    return getSaveAsDescription();
  }

  /**
   * The label is localized and the name is plain, both built from the same change-commit-message
   * literal.
   */
  public static String getSetCommitMessageLabel() {
    return getChangeCommitMessageTitle();
  }

  public static String getSetCommitMessageName() {
    return getChangeCommitMessageName();
  }

  public static String getSetCommitMessageDescription() {
    return getChangeCommitMessageDescription();
  }

  public static String getShowChangesLabel() {
    return getShowChangesName();
  }

  public static String getShowChangesTooltip() {
    return getShowChangesName();
  }

  public static String getShowMoreTip() {
    return getShowMoreHint();
  }

  /**
   * These names lead to the skip-unchanged texts, which describe the same option.
   */
  public static String getShowOnlyChangedName() {
    return getSkipUnchangedName();
  }

  public static String getShowOnlyChangedDescription() {
    return getSkipUnchangedDescription();
  }
}
