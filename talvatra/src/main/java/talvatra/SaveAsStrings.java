/*
 * Texts for saving a file revision locally. getName returns getSaveAsText, so the name and the
 * title built from it follow that text, while getMenuText is a separate literal.
 */
package talvatra;

public final class SaveAsStrings {

  public static String getTitle() {
    return Messages2.toActionTitle(getName());
  }


  public static String getName() {
    return getSaveAsText();
  }

  public static String getDescription() {
    return "Save the selected file revision from the repository as a local file.";
  }

  public static String getTargetPathLabel() {
    return "Target Path";
  }

  public static String getExpandKeywordsLabel() {
    return "Expand Keywords";
  }

  public static String getSaveAsText() {
    return "Save As";
  }

  public static String getDialogTitle() {
    return "Save file as";
  }

  public static String getHelpText() {
    return "Provide the path where the file should be stored locally.";
  }

  public static String getMenuText() {
    return "Save As";
  }
}
