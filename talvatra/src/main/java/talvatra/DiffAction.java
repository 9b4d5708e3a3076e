/*
 * Offers the rollback confirmation from RollbackRevisionAction for one selected log entry that
 * maps to a repository path. The confirmed work runs through DiffCallback, ExecuteCallback and
 * DiffCommand. Those classes read the handler field and the source passed here.
 */
package talvatra;

import java.util.List;

public final class DiffAction extends NodeAction {
    /**
     * Package-visible because ExecuteCallback passes it to each DiffCommand as that command's
     * error source.
     */
    final ValueSource handler;
    private final Condition condition;

    /**
     * Returns null without registering anything when the repository feature is disabled, so
     * callers must handle a missing action.
     */
    public static DiffAction create(LogRevisionSource source, Base registry, Condition condition, ValueSource handler) {
        if (!source.getActionContext().getRepositoryInfo().isEnabled())
            return null;
        DiffAction action = new DiffAction(source, condition, handler);
        registry.add(action);
        return action;
    }

    private DiffAction(LogRevisionSource source, Condition condition, ValueSource handler) {
        super(source);
        this.handler = handler;
        this.condition = condition;
    }

    protected boolean canRun(LogRevisionSource source) {
        if (source == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // A null condition adds no requirement.
        if (condition != null && !condition.isSatisfied())
            return false;

        List list = source.getFilteredEntries(true, true, false);
        if (list.size() != 1)
            return false;

        // An entry with no repository path cannot be acted on, so it disables the action.
        PathRevision2 repoPath = source.toRepoPath((LogEntry) list.get(0));
        return (repoPath != null);
    }

    protected void performCompare(LogRevisionSource source) {
        if (source == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        LogActionContext actionContext = source.getActionContext();
        List list = source.getFilteredEntries(true, true, false);
        Preconditions.assertTrue((list.size() == 1));
        LogEntry e = (LogEntry) list.get(0);
        // The repo path's location is what gets rolled back, and the entry's path at its own log
        // revision is the revision to go back to.
        RollbackRevisionAction.confirmAndRollback(source.toRepoPath(e).getLocation(), new FixedRevisionLocation(e
          .getPath(), e.getLog().getRevision()), new DiffCallback(this, actionContext, source), this.handler);
    }

    @Override
    protected void perform(Condition target) {
        performCompare((LogRevisionSource) target);
    }

    @Override
    protected boolean canPerform(Condition target) {
        return canRun((LogRevisionSource) target);
    }
}
