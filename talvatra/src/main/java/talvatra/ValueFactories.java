package talvatra;

/**
 * The shared matcher factories of the type-ahead searches.
 */
final class ValueFactories {
  /**
   * Plain text matching with the default options.
   */
  static final MatcherFactory INSTANCE = new TextMatcherFactory(MatchOptions.DEFAULT);

  private ValueFactories() {
  }
}
