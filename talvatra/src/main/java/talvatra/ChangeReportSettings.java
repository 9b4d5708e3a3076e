/*
 * Persists one flag, viewUnchangedFiles, which defaults to false and is read and written under the
 * same key.
 */
package talvatra;

public final class ChangeReportSettings implements Persistable {
  private boolean viewUnchangedFiles;

  public void writeTo(StateWriter state) {
    state.writeBoolean("viewUnchangedFiles", viewUnchangedFiles);
  }

  public void readFrom(StateReader state) throws KeywordFormatException {
    viewUnchangedFiles = state.readBoolean("viewUnchangedFiles", viewUnchangedFiles);
  }
}
