/*
 * Holds six boolean view flags with getters and setters, and saves and restores them as a
 * Persistable under named boolean keys. Project3.getFileFilter creates one on first use, and
 * ProjectScanTask passes it to the indexer's setFilter together with the bound change set. writeTo
 * and readFrom must keep using the same key for each flag. readFrom passes each flag's current
 * value as its default, so restoring never resets a flag that has no stored key.
 */
package talvatra;

/**
 * View filter flags. Everything is shown by default except ignored files.
 */
public final class FileFilter2 implements Persistable {

  private boolean viewRecursive = true;
  private boolean viewUnversionedFiles = true;
  private boolean viewUnchangedFiles = true;
  private boolean viewRemoteChanged = true;
  private boolean viewAssignedToChangeSet = true;
  /**
   * This flag has no initializer, so it starts false; any new flag that should default to shown
   * needs an explicit true.
   */
  private boolean viewIgnoredFiles;

  public boolean isViewRecursive() {
    return viewRecursive;
  }

  public void setViewRecursive(boolean viewRecursive) {
    this.viewRecursive = viewRecursive;
  }

  public boolean isViewIgnoredFiles() {
    return viewIgnoredFiles;
  }

  public void setViewIgnoredFiles(boolean viewIgnoredFiles) {
    this.viewIgnoredFiles = viewIgnoredFiles;
  }

  public boolean isViewUnversionedFiles() {
    return viewUnversionedFiles;
  }

  public void setViewUnversionedFiles(boolean viewUnversionedFiles) {
    this.viewUnversionedFiles = viewUnversionedFiles;
  }

  public boolean isViewUnchangedFiles() {
    return viewUnchangedFiles;
  }

  public void setViewUnchangedFiles(boolean viewUnchangedFiles) {
    this.viewUnchangedFiles = viewUnchangedFiles;
  }

  public boolean isViewRemoteChanged() {
    return viewRemoteChanged;
  }

  public void setViewRemoteChanged(boolean viewRemoteChanged) {
    this.viewRemoteChanged = viewRemoteChanged;
  }

  public boolean isViewAssignedToChangeSet() {
    return viewAssignedToChangeSet;
  }

  public void setViewAssignedToChangeSet(boolean viewAssignedToChangeSet) {
    this.viewAssignedToChangeSet = viewAssignedToChangeSet;
  }

  public void writeTo(StateWriter writer) {
    writer.writeBoolean("viewRecursive", viewRecursive);
    writer.writeBoolean("viewIgnoredFiles", viewIgnoredFiles);
    writer.writeBoolean("viewUnversionedFiles", viewUnversionedFiles);
    writer.writeBoolean("viewUnchangedFiles", viewUnchangedFiles);
    // The key differs from the field name, and read must keep using the same key.
    writer.writeBoolean("viewRemoteChanged2", viewRemoteChanged);
    writer.writeBoolean("viewAssignedToChangeSet", viewAssignedToChangeSet);
  }

  /**
   * Missing keys keep their current values, so a fresh instance falls back to the defaults above.
   */
  public void readFrom(StateReader reader) throws KeywordFormatException {
    // For example, stored state that holds only viewIgnoredFiles=true yields all six flags true on
    // a fresh instance.
    this.viewRecursive = reader.readBoolean("viewRecursive", viewRecursive);
    this.viewIgnoredFiles = reader.readBoolean("viewIgnoredFiles", viewIgnoredFiles);
    this.viewUnversionedFiles = reader.readBoolean("viewUnversionedFiles", viewUnversionedFiles);
    this.viewUnchangedFiles = reader.readBoolean("viewUnchangedFiles", viewUnchangedFiles);
    // A value stored under the plain field name is not read here, so that flag keeps its current
    // value.
    this.viewRemoteChanged = reader.readBoolean("viewRemoteChanged2", viewRemoteChanged);
    this.viewAssignedToChangeSet = reader.readBoolean("viewAssignedToChangeSet", viewAssignedToChangeSet);
  }
}
