/*
 * Text column showing the current candidate's repository location, formatted by the given
 * LabelProvider2. The cell is empty for a null entry or when there is no location.
 */
package talvatra;

public final class NodeNameComparator extends ComparingRenderer {
  private final LabelProvider2 formatter;

  public NodeNameComparator(LabelProvider2 formatter) {
    super(MergeStrings2.getCopyFromLabel());
    this.formatter = formatter;
  }

  /**
   * The location comes from the current candidate, so the text changes when the selected
   * candidates change.
   */
  protected String getNodeName(MergeEntry entry) {
    if (entry == null) {
      return null;
    }

    RepositoryLocation location = entry.getCurrentNode();
    return location != null ? formatter.format(location) : null;
  }

  @Override
  protected String getCellText(Object o) {
    return getNodeName((MergeEntry) o);
  }
}
