/*
 * Creates a tag or branch at a target repository location from a source path. It checks that the
 * target has a parent and removes an existing target directory when overwriting is allowed. The
 * subclass then commits the copy through commitSource, the source's working copy is optionally
 * switched to the new location, and the new revision is reported to the listener. Subclasses
 * supply the copy itself and the texts for the debug log, and all flags are fixed at construction.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.SVNCommitClient;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;

abstract class AbstractAddTagOperation implements CommandTask {

  private final RepositoryLocation target;
  private final RepoPath source;
  private final String message;
  private final boolean overwriteExisting;
  private final boolean switchToTag;
  private final boolean branchNotTag;

  protected abstract String describe();

  protected abstract String describeSource(final RepoPath source);

  protected abstract SVNCommitInfo commitSource(final RepoPath source, final ClientFactory clientFactory, final String message, final WorkingCopyListener listener, final ExecutionSettings settings, final CancelFlag2 cancelFlag);

  protected AbstractAddTagOperation(final RepositoryLocation target,
                                    final RepoPath source,
                                    final String message,
                                    final boolean overwriteExisting,
                                    final boolean switchToTag,
                                    final boolean branchNotTag) {
    this.target = Checks.require(target);
    this.source = source;
    this.message = message;
    this.overwriteExisting = overwriteExisting;
    this.switchToTag = switchToTag;
    this.branchNotTag = branchNotTag;
  }

  /**
   * SneakyThrows lets checked exceptions such as SVNException from the repository and client calls
   * leave run without a throws clause.
   */
  @lombok.SneakyThrows
  public final void run(final ClientFactory clientFactory,
                        final WorkingCopyListener listener,
                        final ScanListener2 scanListener,
                        final ExecutionSettings settings,
                        final CancelFlag2 cancelFlag) {
    log.debug("Add tag " + target + " from " + describeSource(source) + " (branchNotTag=" + branchNotTag + ";overwriteExistingTag=" + overwriteExisting + ";switchToTag=" + switchToTag + "" + describe() + ")");

    final RepositoryLocation parentLocation = target.getParent();
    if (parentLocation == null) {
      // A root location has no parent, so there is no directory to create the copy in.
      throw new ClientException("Can't get parent location for root location " + PathFormatter2.DEFAULT.format(target));
    }

    final SVNRepository repository = clientFactory.createRepository(parentLocation, false);
    // The target counts as existing only when both its parent and the target itself open as
    // directories at HEAD; the target is looked up only after the parent passes.
    if (RepositoryNode.openHead(repository, parentLocation).isDirectory() && RepositoryNode.openHead(repository, target).isDirectory()) {
      if (!overwriteExisting) {
        throw new ClientException(target.toSvnUrl().toString() + " already exists.");
      }
      log.debug("Deleting " + target);

      // Overwriting deletes the old target in its own commit, with the same message, before the
      // copy, so an overwrite produces two revisions.
      final SVNCommitClient commitClient = clientFactory.createCommitClient(listener.createEventHandler(settings, cancelFlag));
      commitClient.doDelete(new SVNURL[]{target.toSvnUrl()}, message);
    }

    final SVNCommitInfo commitInfo = commitSource(source, clientFactory, message, listener, settings, cancelFlag);

    final File file = source.getFile();
    if (switchToTag) {
      final SVNUpdateClient updateClient = clientFactory.createUpdateClient(listener.createEventHandler(settings, cancelFlag));
      // Switches to the target at HEAD and full depth, without allowing unversioned obstructions
      // and without making the depth sticky.
      updateClient.doSwitch(file, target.toSvnUrl(), SVNRevision.UNDEFINED, SVNRevision.HEAD, SVNDepth.INFINITY, false, false);
    }

    // For example, with switchToTag and branchNotTag set, a target named rel and a copy commit at
    // revision 120, this builds "Added and switched to branch 'rel' (120)."; the revision comes
    // from the copy commit, not the delete.
    final StringBuffer result = new StringBuffer();

    result.append("Added ");
    if (switchToTag) {
      result.append("and switched to ");
    }

    if (branchNotTag) {
      result.append("branch");
    } else {
      result.append("tag");
    }

    result.append(" '");
    result.append(target.getName());
    result.append("' (");
    result.append(commitInfo.getNewRevision());
    result.append(").");

    listener.onMessage(result.toString());
  }
}
