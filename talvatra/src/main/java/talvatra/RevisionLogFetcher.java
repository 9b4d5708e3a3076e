/*
 * Fetches a revision range of log entries for the batch target and merges them with the nodes
 * already shown. fetchRevisions prepares a log cache, resolves the requested range and runs the
 * log call into a collector. It then combines old and new entries by revision number, sorts them,
 * computes path lifetimes and builds the result tree. A client manager is created on each call and
 * disposed on every exit, and an IOException is rethrown as ClientException.
 */
package talvatra;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.wc.SVNRevision;

final class RevisionLogFetcher {
  private final ClientContext clientContext;
  private final LogOptions options;
  private final LogBatch logContext;
  private final AuthProvider authProvider;

  public RevisionLogFetcher(LogBatch settings, ClientContext workingCopy, LogOptions options,
      AuthProvider authProvider) {
    this.logContext = settings;
    this.clientContext = workingCopy;
    this.options = options;
    this.authProvider = authProvider;
  }

  public List fetchRevisions(long start, boolean endOnLatest, RevisionRange2 range, ExecutionSettings executionSettings, CancelFlag2 cancelFlag, ValueSource valueSource, List currentNodes) {
    ClientFactory clientFactory = this.clientContext.getProvider().createClientManager();
    try {
      cancelFlag.setCancellable(true);
      AuthProvider authProvider = this.authProvider;
      LogCacheMode revisionCacheMode = options.getUnit();
      // The UPDATE cache mode is treated as AS_IS for this fetch, and other modes pass through
      // unchanged.
      revisionCacheMode = revisionCacheMode == LogCacheMode.UPDATE ? LogCacheMode.AS_IS : revisionCacheMode;
      CacheResult logRunner = LogTask.prepareCache(logContext.getTarget().getUrl(), logContext.getRepositoryUrl(), authProvider, revisionCacheMode, clientFactory, valueSource, executionSettings, cancelFlag);
      RepositoryLocation resolvedUrl = logRunner.resolveUrl(logContext.getTarget().getUrl(), clientFactory);
      RevisionSpec spec = range.resolveRange(logContext.getTarget().getUrl(), logRunner, clientFactory, LogStrings.getCommandName(), valueSource);
      // When the range cannot be resolved, the method returns an empty list without making a log
      // call.
      if (spec == null) {
        return Collections.emptyList();
      }
      // A limit of 0 stays 0. Otherwise one extra entry is requested when endOnLatest is set, so a
      // limit of 50 becomes 51.
      int limit = range.getLimit() != 0 ? range.getLimit() + (endOnLatest ? 1 : 0) : 0;
      long startRevision = Math.min(start, spec.getRevision().getNumber());
      // Nothing is fetched when start is beyond the target's head revision: start 120 with head
      // 100 returns an empty list.
      if (start > logRunner.getHeadRevision(logContext.getTarget().getUrl(), clientFactory)) {
        return Collections.emptyList();
      }

      LogEntryCollector2 collector = new LogEntryCollector2(resolvedUrl);

      executionSettings.setStatusText(Messages2.prepare("Retrieving revision"));

      SVNRevision endRevision = SVNRevision.create(start);

      logRunner.run(logContext.getTarget().getUrl().getSvnUrl(), null,
              SVNRevision.create(logContext.getTarget().getRevisionNumber()),
              endRevision, spec.getRevision(),
              options.isStopOnCopy(),
              true,
              limit,
              options.isIncludeMerged(),
              collector,
              false,
              false,
              clientFactory,
              executionSettings,
              null,
              cancelFlag);

      // Existing nodes go in first and fetched entries second, so a fetched entry replaces a shown
      // one with the same revision number.
      Map map = new HashMap();
      for (LogRevision revision : (List<LogRevision>) currentNodes) {
        map.put(new Long(revision.getEntry().getRevision()), revision.getEntry());
      }

      for (LogRevision2 logRevision : (List<LogRevision2>) collector.getEntries()) {
        map.put(new Long(logRevision.getRevision()), logRevision);
      }

      List entries = new ArrayList(map.values());
      // HashMap order is arbitrary, so the merged entries are sorted before path lifetimes and the
      // tree are built from them.
      Collections.sort(entries, new RevisionComparator6(true));

      PathLifetimeBuilder.buildPathLifetimes(entries);

      return LogRevisionTreeBuilder.buildTree(entries, logContext);
    } catch (IOException e) {
      throw new ClientException(e);
    } finally {
      // Runs on every exit, including the early empty returns and thrown exceptions.
      clientFactory.dispose();
    }
  }
}
