/*
 * Texts for the keyword substitution dialog, including one label per keyword option: date,
 * revision, author, URL, ID and header.
 */
package talvatra;

public final class KeywordStrings {
  public static String getName() {
    // Passed through Messages2.titled, as IgnoreStrings does for its titles.
    return Messages2.titled("Keyword Substitution");
  }

  public static String getDescription() {
    return "Select the keywords to be substituted.";
  }

  public static String getActionTitle() {
    return "Change Keyword Substitution";
  }

  public static String getDialogTitle() {
    return "Change Keyword Substitution";
  }

  public static String getDialogMessage() {
    return "Select the keyword substituion option to set or reset.";
  }

  public static String getDateLabel() {
    return "Date";
  }

  public static String getRevisionLabel() {
    return "Revision";
  }

  public static String getAuthorLabel() {
    return "Author";
  }

  public static String getUrlLabel() {
    return "URL";
  }

  public static String getIdLabel() {
    return "ID";
  }

  public static String getHeaderLabel() {
    return "Header";
  }
}
