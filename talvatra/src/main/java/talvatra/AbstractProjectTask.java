/*
 * Base class for project tasks that do their Subversion work through a client factory taken from
 * the session. Subclasses implement execute, and callers use runTask. runTask fetches a new client
 * factory, runs execute, sends failures through the shared error handling and disposes the factory
 * afterwards. The static helpers turn revision numbers into revisions and drop cancellations
 * before an error reaches the handler.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;

public abstract class AbstractProjectTask implements Callback {

  public static final Logger2 log = LoggerFactory2.getLogger("talvatra.runnable");

  public static SVNRevision toRevision(final Long r) {
    // A null or negative number means HEAD: -1 gives HEAD, and 42 gives revision 42.
    return r == null || r < 0 ? SVNRevision.HEAD : SVNRevision.create(r);
  }

  public static void handleError(final Exception e, final ValueSource handler) {
    // Cancellations are dropped silently, including those where only the message names
    // SVNCancelException.
    if (e instanceof SVNCancelException || (e.getMessage() != null && e.getMessage().indexOf("SVNCancelException") >= 0))
      return;
    ErrorHandler.handleSvnError(e, handler, log);
  }

  private final ClientProvider session;

  private final ValueSource errorHandler;

  protected AbstractProjectTask(ClientProvider session, ValueSource errorHandler) {
    this.session = Preconditions.checkNotNull(session);
    this.errorHandler = Preconditions.checkNotNull(errorHandler);
  }

  protected abstract void execute(ClientFactory clientFactory, ExecutionSettings settings, CancelFlag2 cancelFlag) throws SVNException;

  public final void runTask(final ExecutionSettings settings, CancelFlag2 cancelFlag) {
    final ClientFactory clientFactory = this.session.getClientFactory();
    try {
      execute(clientFactory, settings, cancelFlag);
    } catch (SVNException | ClientException e) {
      // Once the task is cancelled, a failure is only logged and never reaches the error handler.
      if (cancelFlag != null && cancelFlag.isCancelled()) {
        log.error(e.getMessage(), e);
        return;
      }

      handleError(e, errorHandler);
    } finally {
      // Runs on success and on every failure, including runtime exceptions the catch above lets
      // through.
      clientFactory.dispose();
    }
  }

  protected final ValueSource getErrorHandler() {
    return errorHandler;
  }

  protected final ClientProvider getSession() {
    return session;
  }

}
