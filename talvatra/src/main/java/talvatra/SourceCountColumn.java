/*
 * Column showing how many other candidates a row's group holds, which is the group size minus one,
 * and leaving the cell empty when there are none.
 */
package talvatra;

final class SourceCountColumn extends ValueColumn2 {
  public SourceCountColumn() {
    super(DetectMovesStrings.getAlternativesLabel());
  }

  protected String getLabel(MoveRow row) {
    if (row.getGroup().getMoves().size() <= 1) {
      // A group of size 1 gives a null label, so the cell is empty while the sort weight is 0.
      return null;
    }
    return super.valueToString(row);
  }

  protected long getWeight(MoveRow row) {
    return row.getGroup().getMoves().size() - 1;
  }

  protected String valueToString(Object o) {
    return getLabel((MoveRow)o);
  }

  protected long longValue(Object o) {
    return getWeight((MoveRow)o);
  }
}
