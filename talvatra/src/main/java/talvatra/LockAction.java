/*
 * Menu action that locks the selected items. It is enabled only when the selection holds a kind
 * from LockTask.lockableKinds. It asks for a comment and options in a LockOptionsPanel, then hands
 * the paths and answers to a LockTask that runs as a command job titled Lock.
 */
package talvatra;

public final class LockAction extends ConditionalAction {

    private final EditorFactory componentFactory;
    /**
     * Created on first use and kept, so later runs reuse the same panel object.
     */
    private LockOptionsPanel lockDialog;

    public LockAction(ActionContext checker, Context handler, EditorFactory componentFactory) {
        super(checker, handler);
        this.componentFactory = componentFactory;
        checker.register(this);
    }

    @Override
    protected boolean accepts(ItemList collection, TargetSet monitor) {
        return collection.hasAnyKind(LockTask.lockableKinds);
    }

    @Override
    protected void run(ActionContext checker, ItemList collection) {
        ValueSource owner = context.getValueSource();

        if (lockDialog == null) {
            lockDialog = new LockOptionsPanel(componentFactory, owner);
        }

        if (!Dialogs.confirm(lockDialog, owner)) {
            return;
        }

        String comment = lockDialog.getComment();
        // On this panel, getFormatter returns the steal-locks choice.
        boolean stealLocks = lockDialog.getFormatter();
        boolean updateToHead = lockDialog.isUpdateToHead();

        CommandJob.run(context, new LockTask(TreeUtil.collectPaths(collection.getEntries()), comment, stealLocks, updateToHead, owner, context, context.getHandlerFactory()), Messages.title("Lock"));
    }

    @Override
    protected void run(ActionContext checker, TargetSet selection) {
        // This action supports only the ItemList form of run.
        throw new UnexpectedStateException();
    }

}
