/*
 * Builds a revision graph for one location as a command run with a client factory and a cancel
 * flag. execute first picks a base repository URL: the one found for the working copy path by a
 * status scan, or targetRevision when none is found or when it does not contain the requested
 * location. It then asks the revision cache for the location's tag/branch layout, resolves a
 * repository URL from the base and that layout, and hands everything to
 * RevisionGraphJob.buildGraph. An IOException is passed to ErrorHandler with the context, while an
 * SVNException propagates to the caller.
 */
package talvatra;

import java.io.IOException;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;

final class RevisionGraphTask implements SimpleCommand {
  public static final Set highlightedKeys = LogCommand.hiddenProperties;
  public static final Set ignoredKeys = LogCommand.visibleProperties;

  private final RevisionLocation revisionPath;
  private final RepositoryLocation targetRevision;
  private final boolean includeDeleted;
  private final LogCacheMode resources;
  private final RevisionGraphOpener options;
  private final ValueSource context;
  private final LogActionContext repository;
  private final RepoPath repositoryPath;

  public RevisionGraphTask(RevisionLocation revisionPath, RepoPath repositoryPath, RepositoryLocation targetRevision, boolean includeDeleted, LogCacheMode resources, RevisionGraphOpener options,
      ValueSource context, LogActionContext repository) {
    // Every reference argument except repository is checked for null; includeDeleted is a
    // primitive.
    this.revisionPath = Checks.checkNotNull(revisionPath);
    this.repositoryPath = Checks.checkNotNull(repositoryPath);
    this.targetRevision = Checks.checkNotNull(targetRevision);
    this.includeDeleted = includeDeleted;
    this.resources = Checks.checkNotNull(resources);
    this.options = Checks.checkNotNull(options);
    this.context = Checks.checkNotNull(context);
    this.repository = repository;
  }

  public void execute(ClientFactory clientFactory, ExecutionSettings settings, CancelFlag2 cancel) throws SVNException {
    LOGGER.debug("Revision graph for " + revisionPath);

    Long revision = revisionPath.getRevision();
    RepositoryLocation baseLocation = StatusUtils.findRepositoryUrl(repositoryPath, clientFactory.createStatusScanner(null));
    // The fallback to targetRevision also covers a base URL that lies outside the requested
    // location's tree.
    if (baseLocation == null || !baseLocation.contains(revisionPath.getLocation())) {
      baseLocation = targetRevision;
    }

    try {
      if (false) throw (IOException) null; // lets the compiler accept the IOException handler below
      RepositoryLocation location = revisionPath.getLocation();
      TagBranchLayout target = repository.getRevisionCache().getLayout(location, true);
      RepositoryLocation resolvedLocation = LogTask.resolveRepositoryUrl(baseLocation, target);

      // The revision is a boxed Long and is passed to the start location through ofNullable.
      RevisionLocation start = RevisionLocation.ofNullable(location, revision);
      RevisionGraphJob.buildGraph(start, targetRevision, baseLocation, resolvedLocation, includeDeleted, resources, options, repository, context,
          clientFactory, settings, cancel, repository.getInfoProvider());

    } catch (IOException e) {
      ErrorHandler.handleIoError(e, context, LOGGER);
    }
  }
}
