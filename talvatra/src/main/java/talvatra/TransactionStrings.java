package talvatra;

/**
 * Fixed English texts of the transactions view: its actions and the hints its tree header shows.
 * The hints are HTML whose link the header's hyperlink handler follows.
 */
public final class TransactionStrings {
  private TransactionStrings() {
  }

  public static String getInitializingLabel() {
    return "Initializing...";
  }

  public static String getMarkAsReadLabel() {
    return "Mark as Known";
  }

  public static String getMarkAsReadTooltip() {
    return "Mark the selected " + TransactionTexts.getPluralName().toLowerCase() + " as known.";
  }

  public static String getMarkAllAsReadLabel() {
    return "Mark All as Known";
  }

  public static String getMarkAllReadShortLabel() {
    return "Mark All";
  }

  public static String getMarkAllReadTooltip() {
    return "Mark all " + TransactionTexts.getPluralName().toLowerCase() + " as known.";
  }

  public static String getRefreshLabel() {
    return "Refresh";
  }

  public static String getRefreshTooltip() {
    return "Refresh the " + TransactionTexts.getPluralName().toLowerCase() + " of the watched URLs.";
  }

  /**
   * @param refreshUrl the link that starts a refresh
   */
  public static String getNoCacheMessage(String refreshUrl) {
    return "<html>No " + TransactionTexts.getPluralName().toLowerCase() + " have been loaded yet. <a href=\""
        + refreshUrl + "\">Refresh now</a></html>";
  }

  /**
   * @param configureUrl the link that opens the configuration of the watched URLs
   */
  public static String getNoUrlsMessage(String configureUrl) {
    return "<html>No URLs are watched. <a href=\"" + configureUrl + "\">Configure the watched URLs</a></html>";
  }
}
