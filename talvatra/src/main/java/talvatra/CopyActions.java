/*
 * Copy variant of AbstractCopyMoveHandler: it supplies the target-entry dialogs for a directory, a
 * single file and a mixed selection, each building a task that copies, and decides which item
 * statuses a copy accepts.
 */
package talvatra;

public final class CopyActions extends AbstractCopyMoveHandler {

    public CopyActions(ActionContext actionContext, Context context) {
        // The flag is false here where MoveActions passes true; the handler then registers itself
        // with the action context.
        super(actionContext, context, false);
        actionContext.register(this);
    }

    @Override
    protected DirectoryTargetAction createFileHandler(Context context, ValueSource valueSource) {
        return new CopyDirectoryAction(context);
    }

    @Override
    protected FileTargetAction createDirHandler(Context context, ValueSource valueSource) {
        return new CopyFileAction(context);
    }

    @Override
    protected TargetDirectoryAction createMixedHandler(Context context, ValueSource valueSource) {
        return TargetDirectoryAction.createCopy(context);
    }

    @Override
    protected boolean isMoveCandidate(NodeStatus3 status) {
        // A copy accepts five statuses (missing, merged, modified, removed and unchanged), while
        // MoveActions accepts only missing and removed.
        return status == NodeStatus3.missing
               || status == NodeStatus3.merged
               || status == NodeStatus3.modified
               || status == NodeStatus3.removed
               || status == NodeStatus3.unchanged;
    }
}
