/*
 * Supplies the texts for the remove dialog. Titles and the confirm question choose singular or
 * plural, file or directory wording through getItemKind. Only getRemoveTitle is translated.
 */
package talvatra;

public final class RemoveStrings {
  public static String getRemoveTitle() {
    return Messages2.translate(getRemoveAction());
  }

  public static String getRemoveAction() {
    return "Remove";
  }

  public static String getRemoveHint() {
    return "Remove files from version control.";
  }

  public static String getRemoveTitleFor(int count, boolean isDirectory) {
    return "Remove " + getItemKind(count, isDirectory);
  }

  public static String getConfirmQuestion(int count, boolean isDirectory) {
    // The item wording is lowercased to fit mid-sentence.
    return "Are you sure to remove the " + getItemKind(count, isDirectory).toLowerCase() + " from version control?";
  }

  public static String getJustRemoveLabel() {
    return "Just remove from SVN control";
  }

  public static String getRemoveAndDeleteLabel() {
    return "Remove from SVN control and delete locally";
  }

  public static String getRemoveButtonLabel() {
    return "Remove";
  }

  /**
   * A count of 1 gives the singular; any other count, including 0, gives the plural. For example,
   * (3, false) gives "Files", and the question becomes "Are you sure to remove the files from
   * version control?".
   */
  private static String getItemKind(int count, boolean isDirectory) {
    if (isDirectory) {
      return count == 1 ? "Directory" : "Directories";
    } else {
      return count == 1 ? "File" : "Files";
    }
  }

  public static String getForceRemovalLabel() {
    return "Force Removal (Ignore local modifications, etc.)";
  }
}
