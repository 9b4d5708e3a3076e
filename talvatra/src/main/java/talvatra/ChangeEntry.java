/*
 * Record of one log entry with its repository URL and local flag, plus a label that is set after
 * construction.
 */
package talvatra;

final class ChangeEntry implements LogItem {

  private final LogRevision2 location;
  private final RepositoryLocation url;
  private final boolean local;
  /**
   * Only mutable field; null until setLabel is called.
   */
  private String label;

  public ChangeEntry(LogRevision2 location, RepositoryLocation url, boolean local) {
    this.location = location;
    this.url = url;
    this.local = local;
  }

  public LogRevision2 getEntry() {
    return location;
  }

  public LogRevision2 getLocation() {
    return getEntry();
  }

  public RepositoryLocation getUrl() {
    return url;
  }

  public boolean isLocal() {
    return local;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }
}
