/*
 * Fixed English title and description for the Export Backup command; the title gets an ellipsis
 * from Messages2.
 */
package talvatra;

/**
 * Message texts.
 */
public final class ExportMessages2 {

  public static String getTitle() {
    return Messages2.withEllipsis("Export Backup");
  }

  public static String getDescription() {
    return "Backup the selected files and directories into a zip-file or to another directory.";
  }

}
