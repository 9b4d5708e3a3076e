/*
 * Fixed English texts for editing externals: the action title and description, the editor title,
 * and the three field labels used by SvnExternalDialog.
 */
package talvatra;

/**
 * Message texts.
 */
public final class ExternalsMessages {

  public static String getTitle() {
    return Messages2.withEllipsis("Externals");
  }

  public static String getDescription() {
    return "Edit the svn:external property for the selected directory.";
  }

  public static String getEditTitle() {
    return "Edit Externals";
  }

  public static String getLocalPathLabel() {
    return "Local Path";
  }

  public static String getUrlLabel() {
    return "URL";
  }

  public static String getRevisionLabel() {
    return "Revision";
  }
}
