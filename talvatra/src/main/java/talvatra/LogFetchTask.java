/*
 * Builds a fetcher from the AuthProvider, brings its cache up to date, then streams the source
 * location's log through LogEntryCollector into a map keyed by revision. When a merge target needs
 * the tag scan, progress is split in half between the two passes. After the fetch,
 * completionCallback loads revisions for the source and the listener's filter is set from
 * includeMerged.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Background task that fetches the log of one location and reports each revision to cacheListener.
 * With a merge target, it then also scans the tag folder from HEAD down to the lowest revision
 * it saw.
 */
final class LogFetchTask extends AbstractProjectTask {

  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.log.revisionchooser");

  final RevisionLocation source;

  final RevisionSelectionListener cacheListener;

  private final BranchTagResolver mergeTarget;

  private final RepositoryLocation targetPath;

  private final AuthProvider logFetcher;

  private final RevisionStatusProvider completionCallback;

  /**
   * Passed to runLog, and its negation goes to onFilterChanged as the filter state.
   */
  private final boolean includeMerged;

  /**
   * Null means the log starts at the source revision; otherwise this value is the start.
   */
  private final Long startRevision;

  public LogFetchTask(final RevisionLocation source, final RepositoryLocation targetPath, final Long startRevision, final boolean includeMerged,
                      final ClientProvider clientProvider, final ValueSource errorHandler,
                      final RevisionSelectionListener cacheListener, final BranchTagResolver mergeTarget, final AuthProvider logFetcher,
                      final RevisionStatusProvider completionCallback) {

    super(clientProvider, errorHandler);

    this.startRevision = startRevision;
    Preconditions.checkNotNull(source);
    Preconditions.checkNotNull(cacheListener);
    this.source = source;
    this.targetPath = targetPath;
    this.cacheListener = cacheListener;
    this.mergeTarget = mergeTarget;
    this.logFetcher = logFetcher;
    this.completionCallback = completionCallback;
    this.includeMerged = includeMerged;
  }

  @Override
  protected void execute(final ClientFactory clientFactory, final ExecutionSettings settings, final CancelFlag2 cancel) {
    final RepositoryLocation location = source.getLocation();

    try {
      settings.reportMessage(Messages2.format("Creating log for '" + location + "'"));

      final CacheResult fetcher = logFetcher.createFetcher(location, targetPath, clientFactory, getErrorHandler(), true, true, true);
      // A source with no revision is read at HEAD.
      final RevisionSpec sourceRevision = source.getRevision() != null ? RevisionSpec.ofNumber(source.getRevision().longValue()) : RevisionSpec.HEAD;
      // A given startRevision overrides the start; a source at 200 with startRevision 95 reads
      // from 95.
      final RevisionSpec startSpec = startRevision != null ? RevisionSpec.ofNumber(startRevision.longValue()) : sourceRevision;
      final RevisionSpec zeroSpec = RevisionSpec.ofNumber(0);
      final RepositoryLocation rootLocation = fetcher.resolveRoot(location, clientFactory);

      // With a merge target the log gets the first half of the progress and the tag scan the
      // second; without one the log gets all of settings and tagSettings stays null.
      final ExecutionSettings logSettings = mergeTarget != null ? SubProgress.create(settings, 0, 2) : settings;
      final ExecutionSettings tagSettings = mergeTarget != null ? SubProgress.create(settings, 1, 2) : null;

      final Map entriesByRevision = new HashMap();

      // The fetcher's cache is updated before runLog reads the log.
      fetcher.update(location, clientFactory, logSettings, cancel);
      fetcher.runLog(location.getUrl(), null, sourceRevision.getRevision(), startSpec.getRevision(), zeroSpec.getRevision(), includeMerged, true, 0, false,
        new LogEntryCollector(this, location, rootLocation, entriesByRevision),
        false, false, clientFactory, logSettings, null, cancel);

      if (mergeTarget != null) {
        // The merge target's repository root must contain the source location, else checkState
        // fails.
        Preconditions.checkState(mergeTarget.getRepositoryRoot().contains(location));

        final RepositoryLocation tagFolder = mergeTarget.getTagFolder();

        boolean cached = logFetcher.isCached(tagFolder.getUrl());

        // Without a cached tag folder the tag scan is skipped entirely.
        if (!cached) {
          LOG.debug("Location '" + tagFolder + "' is not cached, skipping tags!");
        } else {
          // An empty log gives no lower bound, so the second fetch is skipped. For example,
          // entries 95..120 make the tag folder scan run from HEAD down to 95.
          final Long minRevision = entriesByRevision.size() > 0 ? (Long) Collections.min(entriesByRevision.keySet()) : null;

          if (minRevision != null) {
            // The tag scan gets its own fetcher, built with the same arguments as the first.
            final CacheResult createFetcher = logFetcher.createFetcher(location, targetPath, clientFactory, getErrorHandler(), true, true, true);

            // MergeInfoCollector receives the same map the first pass filled.
            createFetcher.runLog(tagFolder.getUrl(),
              null,
              SVNRevision.HEAD,
              SVNRevision.HEAD,
              SVNRevision.create(minRevision.longValue()),
              false, true, 0, false,
              new MergeInfoCollector(rootLocation, tagFolder, location, entriesByRevision),
              false, false, clientFactory, tagSettings, null, cancel);
          }
        }
      }

      final List values = new ArrayList(entriesByRevision.values());
      Collections.sort(values, new EntryComparator4());

      // completionCallback may be null; onFilterChanged is still called.
      if (completionCallback != null) {
        completionCallback.loadRevisions(source);
      }

      this.cacheListener.onFilterChanged(source, !includeMerged);

    } catch (SVNException e) {
      // An SVNException is reported but not rethrown. On failure, neither completionCallback nor
      // onFilterChanged is reached.
      ErrorHandler.handleIoError(e, getErrorHandler(), LOG);
    }
  }
}
