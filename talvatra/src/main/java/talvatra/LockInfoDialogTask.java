/*
 * Opens a LockInfoPanel for one fetched lock result. It takes the window source, date format and
 * editor factory from the LockInfoAction that scheduled it, and it ignores the dialog's return
 * value.
 */
package talvatra;

class LockInfoDialogTask implements Runnable {

    final RepoPath target;

    final LockState status;

    final LockInfo lockInfo;

    final boolean needsLock;

    final LockInfoAction owner;

    LockInfoDialogTask(LockInfoAction action, RepoPath target, LockState status, LockInfo lockInfo, boolean needsLock) {
        this.owner = action;
        this.target = target;
        this.status = status;
        this.lockInfo = lockInfo;
        this.needsLock = needsLock;
    }

    public void run() {
        // This local shadows the owner field; further down, this.owner still names the action.
        ValueSource owner = this.owner.context.getValueSource();

        Dialogs.confirm(
            new LockInfoPanel(target.getDisplayPath(), status, lockInfo, needsLock, owner, this.owner.dateFormat, this.owner.componentFactory),
            owner
        );
    }

}
