/*
 * Table column that shows each merge entry's current action name as cell text and orders rows
 * through NodeAction2.compare. A null entry is treated the same as an entry with no current
 * action.
 */
package talvatra;

public final class ActionComparator extends IconlessRenderer {
  public ActionComparator() {
    super(MergeStrings2.getStateLabel());
  }

  protected String getActionLabel(MergeEntry entry) {
    NodeAction2 action = entry != null ? entry.getCurrentAction() : null;
    return action != null ? action.getName() : null;
  }

  /**
   * A null entry passes a null action, so it sorts with the entries that have no current
   * candidate.
   */
  public int compareEntries(MergeEntry o1, MergeEntry o2, boolean ascending) {
    return NodeAction2.compare(o1 != null ? o1.getCurrentAction() : null,
        o2 != null ? o2.getCurrentAction() : null, ascending);
  }

  @Override
  protected String getCellText(Object o) {
    return getActionLabel((MergeEntry) o);
  }

  public int compareEntries(Object o1, Object o2, boolean ascending) {
    return compareEntries((MergeEntry) o1, (MergeEntry) o2, ascending);
  }
}
