package talvatra;

/**
 * The rows of a table as a type-ahead search sees them: how many there are and whether one
 * matches.
 */
public interface RowSource {
  RowMatcher createMatcher(String key);

  int getRowCount();

  boolean matchesRow(RowMatcher matcher, int row);
}
