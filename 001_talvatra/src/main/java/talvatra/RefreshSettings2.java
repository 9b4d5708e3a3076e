package talvatra;

/**
 * How a project is scanned when it is loaded: the whole project, or only its root directory with
 * deeper directories scanned when they are opened. Stored as "RefreshSettings" of the project.
 */
public final class RefreshSettings2 implements Persistable {
  private boolean scanRootOnly;

  public boolean isScanRootOnly() {
    return scanRootOnly;
  }

  public void setScanRootOnly(boolean scanRootOnly) {
    this.scanRootOnly = scanRootOnly;
  }

  public void writeTo(StateWriter writer) {
    writer.writeBoolean("scanRootOnly", scanRootOnly);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    scanRootOnly = reader.readBoolean("scanRootOnly", scanRootOnly);
  }
}
