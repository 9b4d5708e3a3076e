/*
 * Reads the svn:executable property of a list of entries in the background. It then shows the
 * executable dialog on the Swing thread, preset to the common value, and once the user confirms,
 * runs a second job that sets or clears the property on all entries. execute runs the query with
 * its own working-copy client and posts an ExecutableUpdateRunnable with the result; that runnable
 * calls applyExecutable.
 */
package talvatra;

import java.util.List;

import javax.swing.SwingUtilities;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNWCClient;

final class ChangeExecutableCommand implements CommandTask {
  private final ValueSource context;
  private final ExecutablePropertyDialog dialog;
  private final List entries;
  private final CommandContext commandTarget;

  public ChangeExecutableCommand(final ValueSource context,
                                 final ExecutablePropertyDialog dialog,
                                 final List entries,
                                 final Context commandTarget) {
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(dialog);
    Preconditions.checkNotNull(entries);
    Preconditions.checkNotNull(commandTarget);

    this.context = context;
    this.dialog = dialog;
    this.entries = entries;
    this.commandTarget = commandTarget;
  }

  public void execute(final ClientFactory enumeration,
                      final WorkingCopyListener listener,
                      final ScanListener2 filter,
                      final ExecutionSettings progressListener,
                      final CancelFlag2 cancelCheck) throws SVNException {
    final Boolean bool =
        queryExecutable(enumeration, listener, progressListener, cancelCheck);

    // The dialog is touched only on the Swing thread, so the result is handed over with
    // invokeLater instead of being applied here.
    SwingUtilities.invokeLater(new ExecutableUpdateRunnable(this, bool));
  }

  private Boolean queryExecutable(final ClientFactory enumeration,
                                  final WorkingCopyListener listener,
                                  final ExecutionSettings progressListener,
                                  final CancelFlag2 cancelCheck) throws SVNException {
    final SVNWCClient client =
        enumeration.createWCClient(listener.createEventHandler(progressListener,
            cancelCheck));

    final ExecutablePropertyHandler handler = new ExecutablePropertyHandler();

    // Limits the scan: count is tested after each entry and then decremented, so reaching the
    // 102nd entry returns null. For example, 101 entries that all carry the property yield TRUE,
    // while 102 yield null.
    int count = 100;
    for (ProgressIterator it =
        new ProgressIterator(entries, progressListener, "Querying {0}");
        it.hasNext();) {
      final RepoPath entry = it.nextEntry();

      client.doGetProperty(entry.getFile(), "svn:executable", SVNRevision.WORKING,
          SVNRevision.WORKING, SVNDepth.EMPTY, handler, null);

      // advance returns false once the entries disagree; null then stands for a mixed selection.
      if (!handler.advance()) {
        return null;
      }

      if (count < 0) {
        return null;
      }

      count--;
    }

    return handler.getExecutable();
  }

  /**
   * Runs on the Swing thread. A null or FALSE value preselects non-executable.
   */
  final void applyExecutable(final Boolean bool) {
    dialog.setExecutable(bool);

    if (!Dialogs.confirm(dialog, context)) {
      return;
    }

    // Executable maps to the value "*"; non-executable passes null as the property value.
    final String value = dialog.getFormatterContext() ? "*" : null;
    final FixedPropertySetAction command =
        new FixedPropertySetAction(entries, "svn:executable", value, false);
    CommandJob.run(commandTarget, command, Messages
        .createTitle("Change Executable-Property"));
  }
}
