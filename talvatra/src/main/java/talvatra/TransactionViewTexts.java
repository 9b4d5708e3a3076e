/*
 * Gives fixed English texts for the transactions view's two own actions, configuring the watched
 * URLs and opening its settings, as a short label and a longer description each.
 */
package talvatra;

/**
 * Texts of the transactions view's own actions.
 */
public final class TransactionViewTexts {
  public static String getConfigureWatchedUrlsText() {
    return "Configure Watched URLs...";
  }

  public static String getConfigureWatchedUrlsDescription() {
    return "Choose the URLs whose transactions are shown.";
  }

  public static String getSettingsText() {
    return "Settings...";
  }

  public static String getSettingsDescription() {
    return "Change the settings of the transactions view.";
  }
}
