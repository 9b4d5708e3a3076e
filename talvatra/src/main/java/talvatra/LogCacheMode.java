package talvatra;

/**
 * How a log run uses the log cache: update it from the repository first, read it as it is, or
 * bypass it and ask the repository.
 */
public enum LogCacheMode {
  UPDATE("Update the log cache"),
  AS_IS("Use the log cache as it is"),
  DISABLED("Do not use the log cache");

  private final String label;

  LogCacheMode(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return label;
  }
}
