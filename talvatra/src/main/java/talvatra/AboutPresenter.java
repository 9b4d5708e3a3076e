/*
 * Opens the about dialog for a task, and while that dialog call is in progress a second request
 * only refreshes the current task. Calls must come from the event dispatch thread, which keeps
 * access to currentTask on one thread.
 */
package talvatra;

public final class AboutPresenter {
    private final LicenseInfo license;
    private final AppDirectories settings;
    private ValueSource currentTask;

    public AboutPresenter(LicenseInfo license, AppDirectories settings) {
        this.license = Preconditions.checkNotNull(license);
        this.settings = Preconditions.checkNotNull(settings);
    }

    public LicenseInfo getLicense() {
        return license;
    }

    public void show(ValueSource task) {
        EdtChecks.assertEdt();
        Preconditions.checkNotNull(task);

        if (currentTask != null) {
            currentTask.refresh();
            return;
        }

        currentTask = task;
        try {
            Dialogs.confirm(new AboutDialog(license, settings), task);
        } finally {
            // Cleared even if the dialog call throws, so a later call opens the dialog again.
            currentTask = null;
        }
    }
}
