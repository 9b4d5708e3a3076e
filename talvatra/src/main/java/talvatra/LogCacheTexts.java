package talvatra;

/**
 * Texts of the log cache management action.
 */
public final class LogCacheTexts {
  public static String getManageCachesTitle() {
    return "Manage Log Caches...";
  }

  public static String getManageCachesDescription() {
    return "Manage the log caches.";
  }
}
