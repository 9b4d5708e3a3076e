/*
 * Supplies fixed English label strings, some of which MenuFactory2 uses as menu titles; each
 * getter returns a constant literal with no lookup or localization.
 */
package talvatra;

public final class ColumnLabels2 {
  public static String getRevisionLabel() {
    return "Revision";
  }

  public static String getAgeLabel() {
    return "Age";
  }

  public static String getAuthorLabel() {
    return "Author";
  }

  public static String getAnnotateLabel() {
    return "Annotate";
  }

  public static String getEditLabel() {
    return "Edit";
  }

  public static String getGoToLabel() {
    return "Go To";
  }

  public static String getViewLabel() {
    return "View";
  }
}
