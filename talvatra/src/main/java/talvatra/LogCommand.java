/*
 * Runs a log query for one working-copy path. It resolves the path's URL and repository URL, and
 * takes the working revision unless it is HEAD. It then hands everything to LogTask.runLogQuery,
 * which passes the collected entries to the given listener.
 */
package talvatra;

import java.io.IOException;
import java.util.Set;

import org.tmatesoft.svn.core.wc.SVNRevision;

public final class LogCommand implements SimpleCommand {
  public static final Set hiddenProperties = NodeStatus3.addedStates;
  public static final Set visibleProperties = NodeKind2.visibleStates;

  private final RepoPath target;
  private final LogOptions options;
  private final LogTaskListener filter;
  private final ValueSource context;
  private final LogActionContext settings;

  @lombok.SneakyThrows
  public static Long getNonHeadRevision(ClientFactory factory, RepoPath path) {
    final SVNRevision rev = factory.createWCClient(null).
        doInfo(path.getFile(), SVNRevision.WORKING).getRevision();
    return rev == SVNRevision.HEAD ? null : new Long(rev.getNumber());
  }

  public LogCommand(RepoPath target, LogOptions options, LogTaskListener filter, ValueSource context, LogActionContext settings) {
    Checks.checkNotNull(target);
    this.target = target;
    this.options = options;
    this.filter = filter;
    this.context = context;
    this.settings = settings;
  }

  @lombok.SneakyThrows
  public void execute(final ClientFactory factory, ExecutionSettings executionSettings, CancelFlag2 cancelFlag) {
    LOG.debug("Log for " + this.target);
    final RepositoryLocation url = WorkingCopyUtils.requireUrlOf(this.target);
    final RepositoryLocation repositoryUrl = StatusUtils.findRepositoryUrl(this.target, factory.createStatusScanner(null));
    final Long nonHeadRevision = getNonHeadRevision(factory, this.target);

    try {
      // Only the layout lookup and the query are covered by the IOException handler; the three
      // lookups above run before the try.
      final TagBranchLayout layout = this.settings.getRevisionCache().getLayout(url, true);
      final RepositoryLocation resolvedRepoUrl = LogTask.resolveRepositoryUrl(repositoryUrl, layout);
      LogTask.runLogQuery(RevisionLocation.ofNullable(url, nonHeadRevision), repositoryUrl, resolvedRepoUrl, this.options, this.settings, this.filter, this.context, factory, executionSettings, cancelFlag);
    } catch (IOException e) {
      ErrorHandler.handleIoError(e, this.context, LOG);
    }
  }
}
