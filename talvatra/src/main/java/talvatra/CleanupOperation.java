package talvatra;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNWCClient;

final class CleanupOperation implements CommandTask {
  /**
   * Cleanup is offered for versioned directories; a locked working copy is no kind of its own
   * (NodeInfo.isLocked), so the shell command checks that flag besides.
   */
  public static final Set CLEANUP_FLAGS = NodeKind2.VERSIONED;

  private final List paths;

  public CleanupOperation(final List paths) {
    // Each entry is dereferenced here, so a null entry fails at construction rather than in
    // execute.
    for (LocationEntry2 entry : (List<LocationEntry2>) paths) {
      Preconditions.checkNotNull(entry.isDirectory());
    }
    this.paths = paths;
  }

  public void execute(ClientFactory clientFactory, WorkingCopyListener listener, ScanListener2 scanListener, ExecutionSettings settings, CancelFlag2 cancelFlag) throws SVNException {
    LOG.info("Clean up " + this.paths);

    for (LocationEntry2 entry : (List<LocationEntry2>) this.paths) {
      File file = entry.getFile();
      // A missing directory throws and stops the loop. Paths before it have already been cleaned.
      if(!FileUtil.exists(file, true)) {
        throw new ClientException("Can\'t find directory \'" + file + "\'.");
      }

      SVNWCClient client = clientFactory.createWCClient(listener.createEventHandler(settings, cancelFlag));
      client.doCleanup(file);
      // Each path is reported as soon as its cleanup finishes.
      scanListener.onItemAdded(entry);
    }

  }
}
