package talvatra;

/**
 * The rows of a table as its type-ahead search sees them: each row's value turned into the text
 * the search key is matched against. Subclasses give that text and the matcher factory.
 */
abstract class AbstractRowRenderer implements RowSource {
  private final TreeComponent table;

  protected AbstractRowRenderer(TreeComponent table) {
    this.table = Preconditions.checkNotNull(table);
  }

  protected abstract MatcherFactory getValueFactory();

  /**
   * @return the searchable text of a row value, null for none
   */
  protected abstract String toText(Object value);

  public int getRowCount() {
    return table.getRowCount();
  }

  public RowMatcher createMatcher(String key) {
    return getValueFactory().create(key);
  }

  /**
   * A row without a value or without text never matches.
   */
  public boolean matchesRow(RowMatcher matcher, int row) {
    final Object value = table.getColumnTableModel().getRowValue(table.convertRowIndexToModel(row));
    final String text = value != null ? toText(value) : null;
    return text != null && matcher.matches(text);
  }
}
