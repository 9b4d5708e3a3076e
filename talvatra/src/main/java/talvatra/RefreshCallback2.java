/*
 * Deferred callback that runs ProjectRefreshTask.refreshRoot for the stored working copy and
 * ignores the execution settings and cancel flag it receives.
 */
package talvatra;

class RefreshCallback2 implements Callback {
    final WorkingCopy root;
    final ProjectRefreshTask task;

    RefreshCallback2(ProjectRefreshTask projectRefreshTask, WorkingCopy project) {
        this.task = projectRefreshTask;
        this.root = project;
    }

    public void execute(ExecutionSettings executionSettings, CancelFlag2 cancel) {
        this.task.refreshRoot(this.root);
    }
}
