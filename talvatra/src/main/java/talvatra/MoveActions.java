/*
 * Move variant of AbstractCopyMoveHandler: its dialogs build tasks with move set to true, and it
 * accepts fewer item statuses than CopyActions.
 */
package talvatra;

public final class MoveActions extends AbstractCopyMoveHandler {

    public MoveActions(ActionContext actionContext, Context context) {
        // True here where CopyActions passes false.
        super(actionContext, context, true);
        actionContext.register(this);
    }

    @Override
    protected DirectoryTargetAction createFileHandler(Context context, ValueSource valueSource) {
        return new MoveDirectoryAction(context);
    }

    @Override
    protected FileTargetAction createDirHandler(Context context, ValueSource valueSource) {
        return new MoveFileAction(context);
    }

    @Override
    protected TargetDirectoryAction createMixedHandler(Context context, ValueSource valueSource) {
        return TargetDirectoryAction.createMove(context);
    }

    @Override
    protected boolean isMoveCandidate(NodeStatus3 status) {
        // Only missing and removed items qualify, against five statuses for CopyActions.
        return status == NodeStatus3.missing
               || status == NodeStatus3.removed;
    }
}
