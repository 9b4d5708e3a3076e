/*
 * Finish callback that detaches the project from the project list when project data is present,
 * then selects the project's node in the view.
 */
package talvatra;

public final class ExportFinishRunnable implements Runnable {
    private final Project3 target;
    private final ProjectView callback;
    private final ProjectList notifier;
    private final ProjectData listener;

    public ExportFinishRunnable(Project3 target, ProjectData listener, ProjectView callback, ProjectList notifier) {
        this.target = target;
        this.listener = listener;
        this.callback = callback;
        this.notifier = notifier;
    }

    public void run() {
        if(this.listener != null) {
            this.notifier.removeProject(this.target, this.listener);
        }

        // Selection happens whether or not the removal ran.
        this.callback.selectNode(this.target, null);
    }
}
