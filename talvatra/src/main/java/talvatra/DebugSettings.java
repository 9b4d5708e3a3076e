package talvatra;

/**
 * State holding various options for debugging and testing.
 */
public class DebugSettings implements Persistable {
  /**
   * Debugging is on in non-release builds or when the system property talvatra.debug is "true".
   * The value is read once, at class load.
   */
  private static final boolean DEBUG = !ActionNames.isRelease() ||
      "true".equals(System.getProperty("talvatra.debug"));

  /**
   * Indicates if debugging is enabled.
   *
   * @return if debugging is enabled.
   */
  public static boolean isDebug() {
    return DEBUG;
  }

  private boolean refreshOnlyFromCache;
  private boolean updateCache = true;
  private boolean disableTransactions;

  public boolean isRefreshOnlyFromCache() {
    // Outside debug mode, this and isDisableTransactions always read false and isUpdateCache
    // always reads true, whatever was stored or loaded.
    return DEBUG && refreshOnlyFromCache;
  }

  public void setRefreshOnlyFromCache(boolean refreshOnlyFromCache) {
    this.refreshOnlyFromCache = refreshOnlyFromCache;
  }

  public boolean isUpdateCache() {
    return !DEBUG || updateCache;
  }

  public void setUpdateCache(boolean updateCache) {
    this.updateCache = updateCache;
  }

  public boolean isDisableTransactions() {
    return DEBUG && disableTransactions;
  }

  public void setDisableTransactions(boolean disableTransactions) {
    this.disableTransactions = disableTransactions;
  }

  // Persistable

  public void writeTo(StateWriter writer) {
    // The raw fields are saved, not the effective values, so debug choices survive a non-debug
    // run.
    writer.putBoolean("updateCache", updateCache);
    writer.putBoolean("refreshOnlyFromCache", refreshOnlyFromCache);
    writer.putBoolean("disableTransactions", disableTransactions);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    // When a key is missing, the current field value is kept as the default.
    updateCache = reader.getBoolean("updateCache", updateCache);
    refreshOnlyFromCache = reader.getBoolean("refreshOnlyFromCache", refreshOnlyFromCache);
    disableTransactions = reader.getBoolean("disableTransactions", disableTransactions);
  }
}
