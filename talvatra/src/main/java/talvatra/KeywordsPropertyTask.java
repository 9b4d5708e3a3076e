/*
 * Runs the keywords dialog for a list of files in two phases. On the worker, run reads
 * svn:keywords from every file and folds the values into one TriStateFlags. applyProperties then
 * runs on the Swing event thread through ApplyPropertiesTask: it fills the panel, asks the user,
 * and starts a KeywordsContentFilter job that writes the edited flags back. A null flags object
 * means the files share no common value or the loop stopped early, and the panel then shows every
 * choice as Don't change.
 */
package talvatra;

import java.util.List;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNWCClient;

final class KeywordsPropertyTask implements CommandTask {
    private final ValueSource owner;
    private final TriStatePropertiesPanel panel;
    private final List files;
    private final CommandContext taskExecutor;

    public KeywordsPropertyTask(ValueSource owner, TriStatePropertiesPanel formatter, List files, Context handler) {
        this.owner = Preconditions.checkNotNull(owner);
        this.panel = Preconditions.checkNotNull(formatter);
        this.files = Preconditions.checkNotNull(files);
        this.taskExecutor = (CommandContext) Preconditions.checkNotNull(handler);
    }

    public void run(ClientFactory clientFactory, WorkingCopyListener monitor, ScanListener2 dataSource, ExecutionSettings executionContext, CancelFlag2 cancellable) throws SVNException {
        // May be null; it is handed over all the same, so the dialog opens in every case.
        TriStateFlags flags = queryKeywords(clientFactory, monitor, executionContext, cancellable);

        SwingUtilities.invokeLater(new ApplyPropertiesTask(this, flags));
    }

    @Nullable
    private TriStateFlags queryKeywords(ClientFactory clientFactory, WorkingCopyListener monitor, ExecutionSettings executionContext, CancelFlag2 cancellable) throws SVNException {
        SVNWCClient client = clientFactory.createWCClient(
            monitor.createEventHandler(executionContext, cancellable)
        );
        // One handler gathers values across all files, so mergeValue must be called after each
        // read before the next doGetProperty.
        PropertyValueHandler handler = new PropertyValueHandler();

        // Beyond this many files no common value is offered.
        int limit = 100;

        for (ProgressIterator it = new ProgressIterator(files, executionContext, "Querying {0}"); it.hasNext();) {
            RepoPath entry = it.nextEntry();

            // Depth EMPTY reads only the entry itself and never the children of a directory, so
            // each listed path adds exactly one value.
            client.doGetProperty(
                entry.getFile(),
                "svn:keywords",
                SVNRevision.WORKING,
                SVNRevision.WORKING,
                SVNDepth.EMPTY,
                handler,
                null
            );

            // False means this file's keywords could not be merged with those seen so far, so
            // there is no common starting value.
            if (!handler.mergeValue()) {
                return null;
            }

            if (limit < 0) {
                return null;
            }

            limit--;
        }

        return handler.getProperties();
    }

    final void applyProperties(TriStateFlags formatter) {
        panel.setProperties(formatter);

        // If the dialog is cancelled, nothing is written.
        if (!Dialogs.confirm(panel, owner)) {
            return;
        }

        TriStateFlags result = panel.getFormatter();

        // Gets the flags as the user edited them, not the queried ones, and runs with asynchronous
        // set to false.
        KeywordsContentFilter handler = new KeywordsContentFilter(this, files, "svn:keywords", false, result);

        CommandJob.run(taskExecutor, handler, Messages.title(KeywordStrings.getActionTitle()));
    }
}
