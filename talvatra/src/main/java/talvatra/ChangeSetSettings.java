/*
 * Persistable settings holding a log range start setting and a flag for showing all revisions. The
 * flag defaults to true. The start setting is created lazily on first access.
 */
package talvatra;

public final class ChangeSetSettings implements Persistable {
  private LogRangeSettings startSettings;
  private boolean displayAllRevisions;

  public ChangeSetSettings() {
    displayAllRevisions = true;
  }

  public LogRangeSettings getStartSettings() {
    // Until the getter runs, startSettings stays null. writeTo then writes null for it.
    if (startSettings == null) {
      startSettings = new LogRangeSettings();
      startSettings.resetType();
    }

    return startSettings;
  }

  public boolean isDisplayAllRevisions() {
    return displayAllRevisions;
  }

  public void setDisplayAllRevisions(final boolean displayAllRevisions) {
    this.displayAllRevisions = displayAllRevisions;
  }

  public void writeTo(final StateWriter stateWriter) {
    // Writes the field directly, so a start setting never fetched through the getter is stored as
    // null.
    stateWriter.writeObject("startSettings", startSettings);
    stateWriter.writeBoolean("displayAllRevisions", displayAllRevisions);
  }

  public void readFrom(final StateReader stateReader) throws KeywordFormatException {
    // The current values act as defaults when the keys are absent from the stored state.
    startSettings = (LogRangeSettings) stateReader.readObject("startSettings", startSettings);
    displayAllRevisions = stateReader.readBoolean("displayAllRevisions", displayAllRevisions);
  }
}
