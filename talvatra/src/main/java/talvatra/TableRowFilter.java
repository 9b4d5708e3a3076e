package talvatra;

/**
 * Type-ahead search over the rows of a table: a row matches when its filter text matches the
 * typed text taken as a wildcard pattern (* and ?).
 */
public abstract class TableRowFilter implements RowSource {
  private final TreeComponent table;

  protected TableRowFilter(TreeComponent table) {
    this.table = Preconditions.checkNotNull(table);
  }

  /**
   * @return the searchable text of a row object, null when it never matches
   */
  protected abstract String getFilterText(Object bean);

  public RowMatcher createFilter(String pattern) {
    return new WildcardMatcher(pattern);
  }

  public RowMatcher createMatcher(String key) {
    return createFilter(key);
  }

  public int getRowCount() {
    return table.getRowCount();
  }

  public boolean matchesRow(RowMatcher matcher, int row) {
    final String text = getFilterText(table.getColumnTableModel().getRowValue(table.convertRowIndexToModel(row)));
    return text != null && matcher.matches(text);
  }
}
