/*
 * Relocates a working copy from one repository URL to another. Afterwards it records the pair in
 * the copy history, updates the tag/branch layout when one is given, and reports the working copy
 * as updated to the scan listener.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNException;

final class RelocateTask implements CommandTask {
  private final RepoPath workingCopy;
  private final RepositoryLocation fromUrl;
  private final RepositoryLocation toUrl;
  private final CopyHistory history;
  private final TagBranchLayout relocationListener;

  public RelocateTask(RepoPath workingCopy, RepositoryLocation fromUrl, RepositoryLocation toUrl, CopyHistory history, TagBranchLayout relocationListener) {
    this.workingCopy = workingCopy;
    this.fromUrl = fromUrl;
    this.toUrl = toUrl;
    this.history = history;
    this.relocationListener = relocationListener;
  }

  public void execute(ClientFactory clientFactory, WorkingCopyListener workingCopyListener, ScanListener2 scanListener, ExecutionSettings executionSettings, CancelFlag2 cancelFlag) throws SVNException {
    LOG.info("Relocating " + workingCopy + " to " + toUrl);

    File path = workingCopy.getFile();
    // SVNKit's doRelocate takes true as its last argument, which makes the relocation recursive
    // through the working copy.
    clientFactory.createUpdateClient(workingCopyListener.createEventHandler(executionSettings, null)).doRelocate(path, fromUrl.toSvnUrl(), toUrl.toSvnUrl(), true);

    // Runs only after doRelocate returns normally. An SVNException leaves the history, the layout
    // and the scan listener untouched.
    history.addEntry(fromUrl, toUrl);

    if (relocationListener != null) {
      SwitchOperation.updateLocation(fromUrl, toUrl, relocationListener);
    }

    scanListener.onPathUpdated(workingCopy, null);
  }
}
