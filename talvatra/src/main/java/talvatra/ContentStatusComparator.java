/*
 * Table column showing the display name of an entry's current content status and sorting rows
 * through ConflictStatus.compare. A null entry, or an entry with no current candidate, counts as a
 * null status, which always sorts last.
 */
package talvatra;

public final class ContentStatusComparator extends IconlessRenderer {
  public ContentStatusComparator() {
    super(MergeStrings2.getContentLabel());
  }

  protected String getStatusLabel(MergeEntry entry) {
    // Null entries leave the cell empty instead of throwing.
    if (entry == null) {
      return null;
    }

    ConflictStatus status = entry.getCurrentStatus();
    return status != null ? status.getName() : null;
  }

  public int compareEntries(MergeEntry o1, MergeEntry o2, boolean ascending) {
    return ConflictStatus.compare(o1 != null ? o1.getCurrentStatus() : null,
        o2 != null ? o2.getCurrentStatus() : null, ascending);
  }

  @Override
  protected String getCellText(Object o) {
    return getStatusLabel((MergeEntry) o);
  }

  public int compareEntries(Object o1, Object o2, boolean ascending) {
    return compareEntries((MergeEntry) o1, (MergeEntry) o2, ascending);
  }
}
