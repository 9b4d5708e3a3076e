package talvatra;

/**
 * The rows of a table as its type-ahead search sees them, matched with the usual text matchers: a
 * subclass gives only the searchable text of a row value.
 */
abstract class AbstractRowSource extends AbstractRowRenderer {
  protected AbstractRowSource(TreeComponent table) {
    super(table);
  }

  protected MatcherFactory getValueFactory() {
    return ValueFactories.INSTANCE;
  }
}
