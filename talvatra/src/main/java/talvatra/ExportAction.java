/*
 * Runs an export as a cancellable background step. It collects the chosen entries into the
 * ExportTask, then lets the task write them while reporting progress, and turns an I/O failure
 * into a logged error plus a dialog.
 */
package talvatra;

import java.io.IOException;

final class ExportAction implements Callback {

    // Class members

    private static final Logger2 LOG = LoggerFactory2.getLogger("sm.action.export");

    // Instance members

    private final ExportTask exportTask;
    private final FileCollector entries;
    private final ValueSource parentWindow;

    // Construction

    public ExportAction(ExportTask exportTask, FileCollector entries, ValueSource parentWindow) {
        this.exportTask = Preconditions.checkNotNull(exportTask);
        this.entries = Preconditions.checkNotNull(entries);
        this.parentWindow = Preconditions.checkNotNull(parentWindow);
    }

    // Implemented methods

    public void run(ExecutionSettings settings, CancelFlag2 cancelFlag) {
        try {
            if (false) {
                throw (CommitException) null;
            }
            // Enables cancellation before the potentially long work starts.
            cancelFlag.setCancellable(true);

            settings.setMessage(ExportMessages.getSearchingFilesLabel());
            this.exportTask.addEntries(this.entries);

            settings.setMessage(ExportMessages.getExportingLabel());
            // The task reports into the range 0.1 to 1.0 of the overall progress, leaving the
            // first tenth for the file search above.
            this.exportTask.run(ProgressRange.create(settings, 0.1, 1.0), cancelFlag);
        } catch (IOException e) {
            // Logs the full stack trace, then shows the exception message wrapped in an error
            // dialog owned by the parent window.
            LOG.error("", e);

            Dialogs.showError(
                    "Exporting files",
                    new TextWrapper(40, 50, 60).wrap("An I/O-error occurred.\n\nDetails:\n"
                            + e.getMessage()),
                    null,
                    this.parentWindow);
        } catch (CommitException e) {
            // Nothing to do
        }
    }
}
