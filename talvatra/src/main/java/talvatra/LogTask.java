/*
 * Runs a log query for a repository location, through a log cache unless caching is disabled.
 * prepareCache opens the cache, the range resolves to an end revision, and the start revision
 * comes from the location or from the latest revision. The collected entries then go to the
 * listener together with a LogBatch. runLogQuery is static so LogCommand can call it directly; as
 * a task, execute forwards the constructor's arguments to it.
 */
package talvatra;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.tmatesoft.svn.core.wc.SVNRevision;

public final class LogTask extends AbstractProjectTask {
  private final LogActionContext logSettings;

  private final LogOptions options;
  private final LogTaskListener filter;
  private final RevisionLocation revisionRange;
  private final RepositoryLocation target;

  private final RepositoryLocation referenceUrl;

  /**
   * Widens the URL to the layout's root when that root contains it. A missing layout or root, or a
   * root that does not contain the URL, leaves the URL unchanged.
   */
  public static RepositoryLocation resolveRepositoryUrl(RepositoryLocation url, TagBranchLayout layout) {
    if (layout == null) {
      return url;
    }

    final RepositoryLocation root = layout.getRoot();
    if (root != null && root.contains(url)) {
      return root;
    } else {
      return url;
    }
  }

  public static CacheResult prepareCache(RepositoryLocation url, RepositoryLocation effectiveUrl, AuthProvider cacheProvider, LogCacheMode cacheMode, ClientFactory clientFactory, ValueSource errorHandler, ExecutionSettings executionSettings, CancelFlag2 cancelFlag) {
    // DISABLED gives a CacheResult built from null. AS_IS opens the cache without a client factory
    // for info updates, and UPDATE also calls update after opening. Any other mode passes the
    // factory but skips that extra update.
    if (cacheMode == LogCacheMode.DISABLED) {
      return new CacheResult(null);
    }

    if (executionSettings != null) {
      executionSettings.setStatusText(Messages2.translate("Updating cache"));
    }

    final ClientFactory cacheLogInfoUpdateFactory = cacheMode != LogCacheMode.AS_IS ? clientFactory : null;
    final CacheResult cacheResult = cacheProvider.getCache(url, effectiveUrl, cacheLogInfoUpdateFactory, errorHandler, false, true, true);
    if (cacheMode == LogCacheMode.UPDATE) {
      cacheResult.update(url, clientFactory, executionSettings, cancelFlag);
    }
    return cacheResult;
  }

  public static void runLogQuery(RevisionLocation startLocation, RepositoryLocation rootUrl, RepositoryLocation baseUrl,
                                 LogOptions options, LogActionContext settings, LogTaskListener logListener,
                                 ValueSource errorHandler, ClientFactory factory,
                                 ExecutionSettings executionSettings, CancelFlag2 cancelFlag) throws IOException {
    Checks.checkNotNull(startLocation);
    Checks.checkNotNull(rootUrl);
    Checks.checkNotNull(baseUrl);

    // Marks the operation cancellable before any repository work starts.
    cancelFlag.setCancellable(true);

    final RevisionRange2 range = options.getRange();

    CacheResult cacheResult = prepareCache(startLocation.getLocation(), baseUrl, settings.getInfoProvider(), options.getCacheMode(), factory, errorHandler, executionSettings, cancelFlag);

    final RepositoryLocation svnUrl = cacheResult.getRootUrl(startLocation.getLocation(), factory);

    final RevisionSpec revisionSpec = range.resolveRange(startLocation.getLocation(), cacheResult, factory, LogStrings.getLabel(), errorHandler);
    // A null spec ends the query without notifying the listener.
    if (revisionSpec == null) {
      return;
    }

    final long limit = range.getLimit();
    final long endRevision = revisionSpec.getRevision().getNumber();
    // requested revision lies beyond the cached latest revision: report an empty batch
    if (endRevision > cacheResult.getLatestRevision(startLocation.getLocation(), factory)) {
      // Here the batch is placed at the end revision, while the normal path places it at the start
      // revision.
      final LogBatch batch = new LogBatch(new FixedRevisionLocation(startLocation.getLocation(), endRevision), rootUrl, baseUrl, svnUrl);
      logListener.run(new ArrayList<>(), batch, settings);
      return;
    }

    final SVNRevision endSvnRev = revisionSpec.getRevision();
    // Uses the location's own revision unless it has none or the options ask for HEAD, in which
    // case the latest revision is looked up. For example, a location at revision 120 logs from 120
    // with logHead off, and from the latest revision with it on.
    final long startRevision = startLocation.getRevision() != null && !options.isLogHead() ? startLocation.getRevision().longValue() : findEndRevision(startLocation, factory, options, settings, errorHandler);
    final SVNRevision startSvnRev = SVNRevision.create(startRevision);

    LogEntryCollector2 collector = new LogEntryCollector2(svnUrl);
    // Unlike in prepareCache, executionSettings must be non-null here.
    executionSettings.setStatusText(Messages2.translate("Retrieving revision"));
    // The start revision is passed twice, followed by the end revision, and the limit comes from
    // the range.
    cacheResult.log(startLocation.getLocation().getSvnUrl(), null, startSvnRev, startSvnRev, endSvnRev, options.isStopOnCopy(), true, limit, options.isIncludeMergedRevisions(), collector, false, false, factory, executionSettings, null, cancelFlag);
    final List entries = collector.getEntries();

    // Path lifetimes are computed over the collected entries before they reach the listener.
    PathLifetimeBuilder.buildPathLifetimes(entries);

    final LogBatch batch = new LogBatch(new FixedRevisionLocation(startLocation.getLocation(), startRevision), rootUrl, baseUrl, svnUrl);
    logListener.run(entries, batch, settings);
  }

  public LogTask(RevisionLocation revisionRange, RepositoryLocation target, RepositoryLocation baseUrl, LogOptions options, LogActionContext settings, LogTaskListener filter, ClientProvider session, ValueSource errorHandler) {
    super(session, errorHandler);
    // The range must already be set, because runLogQuery reads it without a check.
    Checks.checkNotNull(options.getRange());
    Checks.checkNotNull(revisionRange);
    Checks.checkNotNull(target);
    Checks.checkNotNull(baseUrl);

    this.options = options;
    this.filter = filter;
    this.revisionRange = revisionRange;
    this.target = target;
    this.referenceUrl = baseUrl;

    this.logSettings = settings;
  }

  @Override
  protected void execute(ClientFactory factory, ExecutionSettings executionSettings, CancelFlag2 cancelFlag) {
    try {
      runLogQuery(this.revisionRange, this.target, this.referenceUrl, this.options, this.logSettings, this.filter, this.getErrorHandler(), factory, executionSettings, cancelFlag);
    } catch (IOException e) {
      // IOExceptions go to the task's error handler instead of leaving execute.
      ErrorHandler.handleIoError(e, this.getErrorHandler(), this.log);
    }
  }

  @lombok.SneakyThrows
  private static long findEndRevision(RevisionLocation startLocation, ClientFactory factory, LogOptions options, LogActionContext settings, ValueSource errorHandler) {
    if (options.getCacheMode() == LogCacheMode.AS_IS) {
      final AuthProvider provider = settings.getInfoProvider();
      final CacheResult result = provider.getCache(startLocation.getLocation(), startLocation.getLocation(), factory, errorHandler, true, true, true);
      return result.getLatestRevision(startLocation.getLocation(), factory);
    } else {
      return RepositoryQueries.getLatestRevision(startLocation.getLocation(), factory);
    }
  }

}
