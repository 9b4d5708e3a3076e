/*
 * Supplies the fixed English texts for the export dialogs and jobs: titles, labels, validation
 * messages, the overwrite prompt with its button labels, and the wipe-failure text. Most methods
 * return string literals; a few format a count or a file name into the text.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

import java.io.File;

public final class ExportMessages {
  public static String getExportBackupTitle() {
    return "Export Backup";
  }

  /**
   * Both spacer getters return the same run of five spaces.
   */
  public static String getSpacerLabel() {
    return "     ";
  }

  public static String getSpacerLabelAlt() {
    return "     ";
  }


  public static String getExportLabel() {
    return "Export";
  }

  public static String getRelativeToLabel() {
    return "Relative To";
  }

  public static String getAllFilesLabel() {
    return "All files and directories";
  }

  /**
   * MessageFormat formats the boxed count by locale number rules, e.g. 3 gives "3 files and
   * necessary directories", and 1234 gives "1,234 files..." under an English locale.
   */
  public static String getFileCountMessage(int count) {
    return java.text.MessageFormat.format("{0} files and necessary directories", new Integer(count));
  }

  public static String getInvalidFileNameMessage() {
    return "Enter or choose a valid file name.";
  }

  public static String getAbsolutePathMessage() {
    return "Please enter an absolute path.";
  }

  public static String getDirectoryPathMessage() {
    return "The specified path indicates a directory.";
  }

  public static String getFileExistsMessage() {
    return "The specified file already exists!";
  }

  public static String getInvalidDirectoryMessage() {
    return "Enter or choose a valid directory.";
  }

  /**
   * In a MessageFormat pattern a doubled quote prints as one quote, so "report.txt" gives "Do you
   * want to overwrite 'report.txt'?".
   */
  public static String getOverwriteConfirmation(@NotNull final File target) {
    return java.text.MessageFormat.format("Do you want to overwrite ''{0}''?", target.getName());
  }

  /**
   * Uses the absolute path, unlike the confirmation text, which shows only the file name.
   */
  public static String getFileExistsWarning(@NotNull final File target) {
    return java.text.MessageFormat.format("The file ''{0}'' already exists.", target.getAbsolutePath());
  }

  public static String getOverwriteLabel() {
    return "Overwrite";
  }

  public static String getOverwriteAllLabel() {
    return "Overwrite All";
  }

  public static String getSkipLabel() {
    return "Skip";
  }

  public static String getSkipAllLabel() {
    return "Skip All";
  }

  /**
   * Reuses the title text; OverwriteDialogFactory uses it as the dialog title.
   */
  public static String getExportBackupName() {
    return getExportBackupTitle();
  }

  public static String getIntoZipFileLabel() {
    return LabelFactory.withColon("Into zip-file");
  }

  public static String getIntoDirectoryLabel() {
    return LabelFactory.withColon("Into directory");
  }

  /**
   * Builds the same text as getOverwriteConfirmation by plain concatenation, so no quote doubling
   * is needed here.
   */
  public static String getOverwriteQuestion(@NotNull final File target) {
    return "Do you want to overwrite '" + target.getName() + '\'' + '?';
  }

  /**
   * Embeds Messages2.getCancelLabel(), so the hint names whatever that label returns.
   */
  public static String getFileExistsQuestion(@NotNull final File target) {
    return "The file '" + target.getAbsolutePath() + '\''
      + " already exists. Click " + Messages2.getCancelLabel() + " to export to a different file.";
  }

  public static String getOverwriteOption() {
    return "Overwrite";
  }

  public static String getWipeDirectoryLabel() {
    return "Wipe directory before copying";
  }

  /**
   * DirectoryExportJob throws this text as its IOException message when wiping the target fails.
   */
  public static String getWipeFailedMessage(@NotNull final File directory) {
    return "Directory " + directory.getAbsolutePath() + " could not be wiped.";
  }

  public static String getSearchingFilesLabel() {
    return Messages2.withEllipsis("Searching files to export");
  }

  public static String getExportingLabel() {
    return Messages2.withEllipsis("Exporting");
  }


  public static String getIncludeIgnoredFilesLabel() {
    return "Include ignored files";
  }

  public static String getIncludeIgnoredDirectoriesLabel() {
    return "Include ignored directories";
  }

  public static String getExportTargetLabel() {
    return "Export into other directory or zip-file";
  }

  public static String getExportTargetHint() {
    return "Either provide the path of the zip file or directory to which you want to export.";
  }

  public static String getExportActionLabel() {
    return "Export";
  }

}
