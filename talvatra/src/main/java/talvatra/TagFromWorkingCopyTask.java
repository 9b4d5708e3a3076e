/*
 * Makes a tag or branch by copying the working-copy path to the target URL in one commit.
 * skipLocalChanges tells the SVNKit client not to copy local modifications. Externals go through
 * an ExternalRevisionHandler built from fixExternals and externalsRevision.
 */
package talvatra;

import java.util.Collections;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.wc.SVNCopyClient;

final class TagFromWorkingCopyTask extends AbstractAddTagOperation {
  private final RepositoryLocation sourceRevision;
  private final boolean skipLocalChanges;
  private final boolean fixExternals;
  private final RepositoryLocation externalsRevision;

  public TagFromWorkingCopyTask(RepositoryLocation sourceRevision, RepoPath path, String message, boolean skipLocalChanges, boolean replace, boolean switchToBranch, boolean branch, boolean fixExternals, RepositoryLocation externalsRevision) {
    super(sourceRevision, path, message, replace, switchToBranch, branch);
    this.sourceRevision = sourceRevision;
    this.skipLocalChanges = skipLocalChanges;
    this.fixExternals = fixExternals;
    this.externalsRevision = externalsRevision;
  }

  @Override
  protected String describe() {
    // Gives ";"-prefixed key=value pairs, for example
    // ";skipLocalChanges=true;fixExternalsRevisions=false".
    return ";skipLocalChanges=" + skipLocalChanges + ";fixExternalsRevisions=" + fixExternals;
  }

  @Override
  protected String describeSource(RepoPath path) {
    return path.getPath();
  }

  @Override
  @SneakyThrows
  protected SVNCommitInfo commitSource(RepoPath path, ClientFactory clientFactory, String message, WorkingCopyListener listener, ExecutionSettings settings, CancelFlag2 cancel) {
    final SVNCopyClient client = clientFactory.createCopyClient(listener.createEventHandler(settings, cancel));
    // The handler and the flag are set on the client before doCopy, so that this copy uses them.
    client.setExternalsHandler(new ExternalRevisionHandler(fixExternals, externalsRevision));
    client.setDisableLocalModificationCopying(skipLocalChanges);
    // As in the revision variant, the arguments mean copy not move, create parents and fail if the
    // destination exists. Here the single source is the working-copy path.
    return client.doCopy(CopySourceUtils.toCopySources(Collections.singleton(path)), sourceRevision.toSvnUrl(), false, true, true, message, null);
  }
}
