/*
 * Column titled "File Count" whose numeric value is the number of changed paths in the row's
 * revision.
 */
package talvatra;

final class FileCountColumn extends ValueColumn2 {
  public FileCountColumn() {
    super(LogText.getFileCount());
  }

  protected long getFileCountValue(LogRevision revision) {
    return revision.getChangedPathCount();
  }

  @Override
  protected long longValue(Object obj) {
    return this.getFileCountValue((LogRevision) obj);
  }
}
