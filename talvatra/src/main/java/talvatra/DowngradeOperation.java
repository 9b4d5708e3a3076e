/*
 * Job body that rewrites the working copy containing the target directory into SVN 1.5 format
 * through SVNKit, then asks for a rescan of the target. The target must be a directory, and the
 * root is looked up again here from its file. @SneakyThrows lets an SVNException escape without
 * being declared.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.internal.wc.admin.SVNAdminAreaFactory;

final class DowngradeOperation implements CommandTask {
  private final RepoPath target;

  public DowngradeOperation(RepoPath target) {
    this.target = target;
  }

  @lombok.SneakyThrows
  public void execute(ClientFactory clientFactory, WorkingCopyListener eventHandler, ScanListener2 scanListener,
                         ExecutionSettings executionSettings, CancelFlag2 cancelFlag) {
    Preconditions.check(target.isDirectory());

    File directory = WorkingCopyUtils.findWorkingCopyRoot(target.getFile(), true);

    logger.debug("Downgrading " + directory);
    // The format is set on the root rather than on the target, so the whole working copy is
    // converted; events go through a handler created for these execution settings.
    clientFactory.createWCClient(eventHandler.createEventHandler(executionSettings, null)).doSetWCFormat(directory, SVNAdminAreaFactory.WC_FORMAT_15);
    scanListener.rescan(target, null);
  }
}
