/*
 * Action that, after confirmation, merges the revision of a single selected log entry into the
 * location of that entry's path revision. It is enabled for exactly one filtered entry whose path
 * revision refers to somewhere other than the entry's own URL, and an optional condition can veto
 * it. The merge runs with a ReplaceCallback, which routes the command through a reload of the
 * selection.
 */
package talvatra;

import java.util.List;

public final class ReplaceRevisionAction extends NodeAction {

  final ValueSource context;
  private final Condition condition;

  public static ReplaceRevisionAction create(LogRevisionSource source, Base base, Condition condition, ValueSource context) {
    if (!source.getActionContext().getRepositoryInfo().isAvailable()) {
      return null;
    }
    ReplaceRevisionAction action = new ReplaceRevisionAction(source, condition, context);
    base.register(action);
    return action;
  }

  private ReplaceRevisionAction(LogRevisionSource source, Condition condition, ValueSource context) {
    super(source);
    this.context = context;
    this.condition = condition;
  }

  protected boolean accepts(LogRevisionSource source) {
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    // A null condition never blocks the action.
    if (condition != null && !condition.isSatisfied()) {
      return false;
    }

    List list = source.getFilteredEntries(true, true, false);

    return list.size() == 1 && findReplacement((LogItem) list.get(0), source) != null;
  }

  protected void perform(LogRevisionSource source) {
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    LogActionContext actionContext = source.getActionContext();
    List list = source.getFilteredEntries(true, true, false);
    // perform repeats the accepts checks and throws, rather than returning, if they no longer
    // hold.
    Checks.checkArgument(list.size() == 1);
    LogItem e = (LogItem) list.get(0);
    RepoPath m = findReplacement(e, source);
    Checks.checkNotNull(m);
    MergeRevisionTask.confirmAndMerge(m, new FixedRevisionLocation(e.getUrl(), e.getEntry().getRevision()), new ReplaceCallback(this, actionContext, source), context);
  }

  private RepoPath findReplacement(LogItem e, LogRevisionSource source) {
    PathRevision2 p = source.getPathRevision(e);
    if (p == null) {
      return null;
    }

    RepositoryLocation d = p.getRevision();
    // There is nothing to merge when the path revision already refers to the entry's own URL.
    if (d != null && d.equals(e.getUrl())) {
      return null;
    }
    return p.getLocation();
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
