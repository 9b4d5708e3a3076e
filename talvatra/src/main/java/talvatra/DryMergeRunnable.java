/*
 * Event-thread task that opens the dry-merge panel. It passes the router's working copy, the plan,
 * its title, and the owning operation's working-copy context and preview flag.
 */
package talvatra;

class DryMergeRunnable implements Runnable {
    final SvnEventRouter session;
    final MergePlan mergeResult;
    final String mergeTitle;
    final DryMergeOperation owner;

    DryMergeRunnable(DryMergeOperation op, SvnEventRouter router, MergePlan mergePlan, String title) {
        owner = op;
        session = router;
        mergeResult = mergePlan;
        mergeTitle = title;
    }

    public void run() {
        DryMergePanel.open(
                session.getWorkingCopy(),
                mergeResult,
                mergeTitle,
                owner.workingCopy,
                owner.showPreview);
    }
}
