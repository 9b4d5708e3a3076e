/*
 * Runs one command task in the background with a listener for its title and a fresh cancellation
 * token, and brackets the run with the panel's beginProcessing and endProcessing. Changes gathered
 * during the run go to the transaction handler. Lock markers are then applied to the changed
 * items, and the final status goes to the listener. A failed or interrupted run clears the panel's
 * loading flag and brings its window forward.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;

class CommandExecutor2 implements Runnable {

  final CommandTitle target;
  final FileToSvnPathConverter options;
  final ClientProvider source;
  final CommandTask request;
  final StatusTreePanel manager;

  CommandExecutor2(StatusTreePanel manager, CommandTitle target, FileToSvnPathConverter context,
                   ClientProvider source, CommandTask request) {
    this.manager = manager;
    this.target = target;
    this.options = context;
    this.source = source;
    this.request = request;
  }

  public void run() {
    OperationListener handle = this.manager.createListener(this.target);
    // Stays "Interrupted" unless the run succeeds or an SVN error replaces it, so a
    // CommitException leaves this text.
    String status = "Interrupted";
    boolean completed = false;
    CancellationToken shutdown = new CancellationToken();
    this.manager.beginProcessing(handle, shutdown);
    ChangeSet2 changes = new ChangeSet2();
    List handlers = new ArrayList();
    handlers.add(new TransactionEventHandler(this.manager.transactionStore));

    try {
      // The run context ties the path converter, client source, change set, listener and handlers
      // together for this single execution.
      CommandRunContext runContext = CommandRunContext.create(this.options, this.source, changes, handle, handlers);
      this.request
        .execute(this.source.getClient(), runContext, changes, new ProgressListener(this, handle), shutdown);
      SvnStatusScanner2.markCachedLocks(changes.getItems(), new StatusCacheManager(false, false, false, this.manager.context.getPreferences()
        .getActionSettings().getRefreshSettings(), this.manager.getContext()));
      status = runContext.getMessage();
      completed = true;
    } catch (SVNException svnException) {
      status = SvnErrorFormatter.format(svnException);
      AbstractProjectTask.handleError(svnException, this.manager.getContext());
    } catch (CommitException ignored) {
      // aborted by the user; the status stays "Interrupted"
    } finally {
      // Once any run fails, the flag stays false, because it is only ANDed with later results.
      this.manager.loading &= completed;
      handle.onNotice(status, completed);

      // Handler failures are logged and swallowed, so the inner finally still ends processing and
      // releases the listener.
      try {
        StatusTreePanel.notifyListeners(handlers, changes, this.manager.statusPanel);
      } catch (RuntimeException ex) {
        StatusTreePanel.LOG.error(ex.getMessage(), ex);
      } finally {
        this.manager.endProcessing(handle);
        // The window is activated only after a failure or interruption, so the user sees the
        // reported status.
        if (!completed) {
          WindowUtils.activate(this.manager.getWindow());
        }

      }

    }

  }

}
