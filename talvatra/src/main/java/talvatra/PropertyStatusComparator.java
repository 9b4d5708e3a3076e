/*
 * Table column showing the display name of the current candidate's property status and sorting
 * rows through ConflictStatus.compare. A null entry, or an entry with no current candidate, counts
 * as a null status, which sorts after all others.
 */
package talvatra;

public final class PropertyStatusComparator extends IconlessRenderer {
  public PropertyStatusComparator() {
    super(MergeStrings2.getPropertiesLabel());
  }

  protected String getPropertyStatusLabel(MergeEntry entry) {
    // Null entries leave the cell empty.
    if (entry == null) {
      return null;
    }

    ConflictStatus status = entry.getPropertyStatus();
    return status != null ? status.getName() : null;
  }

  public int compareEntries(MergeEntry o1, MergeEntry o2, boolean ascending) {
    return ConflictStatus.compare(o1 != null ? o1.getPropertyStatus() : null,
        o2 != null ? o2.getPropertyStatus() : null, ascending);
  }

  @Override
  protected String getCellText(Object o) {
    return getPropertyStatusLabel((MergeEntry) o);
  }

  public int compareEntries(Object o1, Object o2, boolean ascending) {
    return compareEntries((MergeEntry) o1, (MergeEntry) o2, ascending);
  }
}
