/*
 * Shows lock details for one versioned item. run starts a LockInfoFetcher as a simple command job,
 * with this action as its listener. onLockInfo, called with the fetched result, moves to the event
 * thread through a LockInfoDialogTask, which reads dateFormat, componentFactory and context from
 * this action.
 */
package talvatra;

import java.text.DateFormat;

import org.jetbrains.annotations.Nullable;

public final class LockInfoAction extends ConditionalAction implements LockInfoListener {

    final DateFormat dateFormat;
    final EditorFactory componentFactory;

    public LockInfoAction(ActionContext checker, DateFormat dateFormat, Context handler, EditorFactory componentFactory) {
        super(checker, handler);
        this.dateFormat = dateFormat;
        this.componentFactory = componentFactory;
        checker.register(this);
    }

    @Override
    protected boolean accepts(ItemList collection, TargetSet monitor) {
        // Enabled only for exactly one versioned item, which is why run can take the first item
        // without checking.
        return collection.isSingleItem() && collection.isVersioned();
    }

    @Override
    protected void run(ActionContext checker, ItemList collection) {
        ConflictEntry item = Preconditions.checkNotNull(collection.getFirstItem());

        LockInfoFetcher fetcher = new LockInfoFetcher(item.getLocation(), this);

        SimpleCommandJob.run(context, fetcher);
    }

    @Override
    protected void run(ActionContext checker, TargetSet selection) {
        throw new UnexpectedStateException();
    }

    public void onLockInfo(RepoPath target, LockState status, @Nullable LockInfo info, boolean lockNeeded) {
        EdtChecks.runOnEdt(new LockInfoDialogTask(this, target, status, info, lockNeeded));
    }

}
