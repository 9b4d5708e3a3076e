/*
 * Sets or clears svn:needs-lock on the selected items. The action is enabled when the selection
 * shares one repository. It asks in a reused NeedsLockPanel, then runs a FixedPropertySetAction
 * job over the collected paths.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public final class NeedsLockAction extends ConditionalAction {

    private NeedsLockPanel needsLockPanel;

    public NeedsLockAction(ActionContext checker, Context handler) {
        super(checker, handler);
        checker.register(this);
    }

    @Override
    protected boolean accepts(ItemList collection, TargetSet monitor) {
        return collection.hasCommonRepository();
    }

    @Override
    protected void run(ActionContext checker, TargetSet selection) {
    }

    @Override
    protected void run(ActionContext checker, ItemList collection) {
        ValueSource owner = context.getValueSource();

        // Created once and reused on later runs.
        if (needsLockPanel == null) {
            needsLockPanel = new NeedsLockPanel();
        }

        if (!Dialogs.confirm(needsLockPanel, owner)) {
            return;
        }

        // Written as "*" when locking is required and as null for the no-locking choice;
        // LockInfoFetcher treats any non-null value as needing a lock.
        @Nullable String value = needsLockPanel.getFormatter() ? "*" : null;

        FixedPropertySetAction handler = new FixedPropertySetAction(TreeUtil.collectPaths(collection.getEntries()), "svn:needs-lock", value, false);
        CommandJob.run(context, handler, Messages.title(LockStrings.getNeedsLockChangeName()));
    }

}
