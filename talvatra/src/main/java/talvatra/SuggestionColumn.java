/*
 * Checkbox column that renders each row's move description and toggles the row's checked flag. The
 * Object overloads cast to MoveRow and delegate to the typed methods.
 */
package talvatra;

final class SuggestionColumn extends ToggleCellEditor {
  public SuggestionColumn() {
    // The public constructor builds a second instance with a null delegate and passes it to the
    // superclass with the "Suggestion" header.
    this(new SuggestionColumn(null));
  }

  private SuggestionColumn(SuggestionColumn delegate) {
    super("Suggestion", delegate);
  }

  /**
   * Every pair of rows compares as equal, so sorting on this column imposes no order.
   */
  public int compareRows(MoveRow row1, MoveRow row2, boolean ascending) {
    return 0;
  }

  protected void describeRow(MoveRow row, StyledTextBuilder builder) {
    row.describe(builder, getHighlightColor());
  }

  protected boolean accepts(MoveRow row) {
    // Accepts every row.
    return true;
  }

  protected boolean isSelectedRow(MoveRow row) {
    // A null row reads as unchecked.
    return row != null && row.isSelected();
  }

  protected void setRowSelected(MoveRow row, boolean selected) {
    row.setSelected(selected);
  }

  @Override
  protected void describeRow(Object o, StyledTextBuilder builder) {
    describeRow((MoveRow)o, builder);
  }

  @Override
  protected void setRowSelected(Object o, boolean selected) {
    setRowSelected((MoveRow)o, selected);
  }

  @Override
  protected boolean isSelectedRow(Object o) {
    return isSelectedRow((MoveRow)o);
  }

  @Override
  protected boolean acceptsItem(Object o) {
    return accepts((MoveRow)o);
  }

  public int compare(Object o1, Object o2, boolean ascending) {
    return compareRows((MoveRow)o1, (MoveRow)o2, ascending);
  }
}
