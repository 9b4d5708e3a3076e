/*
 * Action that runs a report builder over a log revision source: it is enabled when the builder's
 * matchesAll accepts the source, and it performs by asking the builder to report on it. It exists
 * only when the repository is available, and it registers itself with the given base.
 */
package talvatra;

public final class FilteredEntryAction extends NodeAction {

  private final ReportBuilder filter;

  public static FilteredEntryAction create(ReportBuilder filter, LogRevisionSource source, Base base) {
    if (!source.getActionContext().getRepositoryInfo().isAvailable()) {
      return null;
    }

    FilteredEntryAction action = new FilteredEntryAction(source, filter);
    base.register(action);
    return action;
  }

  private FilteredEntryAction(LogRevisionSource source, ReportBuilder filter) {
    super(source);
    // A null builder fails here, at construction.
    this.filter = Checks.checkNotNull(filter);
  }

  protected boolean accepts(LogRevisionSource source) {
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    return filter.matchesAll(source);
  }

  protected void perform(LogRevisionSource source) {
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    filter.report(source);
  }

  @Override
  protected void perform(Condition condition) {
    perform((LogRevisionSource) condition);
  }

  @Override
  protected boolean accepts(Condition condition) {
    return accepts((LogRevisionSource) condition);
  }
}
