package talvatra;

/**
 * How a project is scanned when it is loaded: the whole project, or only its root directory with
 * deeper directories scanned when they are opened, and the interval in seconds at which the remote
 * state is refreshed (0: never). Stored as "RefreshSettings" of the project.
 */
public final class RefreshSettings2 implements Persistable {
  private boolean scanRootOnly;
  private int intervalSeconds;

  public boolean isScanRootOnly() {
    return scanRootOnly;
  }

  public void setScanRootOnly(boolean scanRootOnly) {
    this.scanRootOnly = scanRootOnly;
  }

  public int getIntervalSeconds() {
    return intervalSeconds;
  }

  public void setIntervalSeconds(int intervalSeconds) {
    this.intervalSeconds = intervalSeconds;
  }

  public void writeTo(StateWriter writer) {
    writer.writeBoolean("scanRootOnly", scanRootOnly);
    writer.writeInt("intervalSeconds", intervalSeconds);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    scanRootOnly = reader.readBoolean("scanRootOnly", scanRootOnly);
    intervalSeconds = reader.readInt("intervalSeconds", intervalSeconds);
  }
}
