/*
 * Supplies fixed English labels for a commit settings screen. They fall into three groups: options
 * for scanning committable items, options for commit messages, and four warning levels for
 * potentially missed files. Every getter returns a constant literal and needs no state or call
 * order.
 */
package talvatra;

final class CommitStrings2 {
   public static String getScanHeading() {
      return "When scanning for committable items";
   }

   public static String getAddUnversionedLabel() {
      return "Add unversioned files and directories";
   }

   public static String getRemoveMissingLabel() {
      return "Remove missing files and directories";
   }

   public static String getDetectMovesLabel() {
      return "Detect moved and renamed files";
   }

   public static String getRemoveRemovedParentsLabel() {
      return "Remove removed parent directories";
   }

   public static String getRemoveEmptyParentsLabel() {
      return "Also remove empty parent directories";
   }

   public static String getSkipChangeSetLabel() {
      return "Skip Change Set entries";
   }

   public static String getRemindCommitMessageLabel() {
      return "Remind me to enter a commit message";
   }

   /**
    * Together with getEnteredCommitMessagesLabel this reads as one phrase split in the middle:
    * "Remember up to" … "entered commit messages".
    */
   public static String getRememberUpToLabel() {
      return "Remember up to";
   }

   public static String getEnteredCommitMessagesLabel() {
      return "entered commit messages";
   }

   public static String getTrimWhitespacesLabel() {
      return "Trim whitespaces from commit message";
   }

   public static String getWarnCaseChangedLabel() {
      return "Warn for case-changed files";
   }

   public static String getFileCommitsHeading() {
      return "For File Commits";
   }

   /**
    * These four labels form a scale from no warning, to directories up to the root, to any
    * directories, to directories or files.
    */
   public static String getMissedNoWarnLabel() {
      return "Do not warn for potentially missed files or directories";
   }

   public static String getMissedRootLabel() {
      return "Warn for potentially missed directories, just up to the root";
   }

   public static String getMissedDirectoriesLabel() {
      return "Warn for any potentially missed directories";
   }

   public static String getMissedFilesLabel() {
      return "Warn for any potentially missed directories or files";
   }

   /**
    * The text is an unfinished phrase ("And suggest to") that is meant to be followed by other
    * text.
    */
   public static String getSuggestLabel() {
      return "And suggest to";
   }
}
