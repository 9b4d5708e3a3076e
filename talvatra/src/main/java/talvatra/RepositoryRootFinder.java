/*
 * Finds the repository root URL for a local path and reports it to a UrlCallback. find first asks
 * the working-copy client for info on the start path and then each parent in turn, and reports the
 * root at once through RootFoundNotifier when the info carries one. Failing that, it takes the
 * first ancestor that has a working-copy URL and submits a task of this class to the command
 * queue; that task's execute queries the root from the repository and reports through
 * UrlFoundNotifier. The client factory is disposed when find returns, on every path.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.SVNInfo;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNWCClient;

public final class RepositoryRootFinder extends AbstractProjectTask {
  private final RepositoryLocation url;
  final UrlCallback callback;

  public static void find(UrlCallback callback, RepoPath start, Context commandContext) {
    ClientProvider clientProvider = commandContext.getProvider();
    ValueSource context = commandContext.getContext();
    ClientFactory clientFactory = clientProvider.getClientFactory();
    try {
      SVNWCClient client = clientFactory.createWCClient(null);
      RepoPath currentPath = start;
      while (currentPath != null) {
        File file = currentPath.getFile();
        SVNInfo info;
        try {
          info = client.doInfo(file, SVNRevision.WORKING);
        }
        catch (SVNException e) {
          currentPath = currentPath.getParent(false);
          continue;
        }
        if (info != null) {
          SVNURL root = info.getRepositoryRootURL();
          // Info without a root URL stops the local search and falls through to the remote lookup
          // below.
          if (root == null) {
            break;
          }
          EdtChecks.runOnEdt(new RootFoundNotifier(callback, RepositoryLocation.create(root)));

          return;
        }
        else {
          currentPath = currentPath.getParent(false);
        }
      }

      // walk upwards
      currentPath = start;

      // Each failing path moves one level up. After the top-most path fails, its SVNException is
      // rethrown and reported by the outer handler.
      while (true) {
        try {
          RepositoryLocation url = WorkingCopyUtils.requireUrlOf(currentPath);
          RepositoryRootFinder task = new RepositoryRootFinder(clientProvider, context, url, callback);
          commandContext.getQueue().submit(task);
          return;
        }
        catch (SVNException e) {
          currentPath = currentPath.getParent(false);
          if (currentPath == null) {
            throw e;
          }
        }
      }
    } catch (SVNException e) {
      ErrorHandler.handleSvnError(e, context, log);
    } finally {
      clientFactory.dispose();
    }
  }

  private RepositoryRootFinder(ClientProvider clientProvider, ValueSource context, RepositoryLocation url, UrlCallback callback) {
    super(clientProvider, context);

    this.url = url;
    this.callback = callback;
  }

  @Override
  protected void execute(ClientFactory clientFactory, ExecutionSettings settings, CancelFlag2 cancelIndicator) throws SVNException {
    // Runs as a queued task: the repository root for the working-copy URL is fetched with the
    // task's client factory, and the callback is invoked through EdtChecks.runOnEdt.
    EdtChecks.runOnEdt(new UrlFoundNotifier(this, RepositoryQueries.getRepositoryRoot(this.url, clientFactory)));
  }
}
