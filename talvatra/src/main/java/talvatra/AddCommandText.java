/*
 * Supplies the add command's display strings; only getLocalizedName passes the name through
 * Messages2.localize, and getName returns the raw text.
 */
package talvatra;

public final class AddCommandText {
  public static String getLocalizedName() {
    return Messages2.localize(getRawName());
  }

  public static String getName() {
    return getRawName();
  }

  public static String getDescription() {
    return "Add local files to version control.";
  }

  public static String getRawName() {
    return "Add";
  }
}
