/*
 * Refreshes one log cache for a batch of refresh targets, run as a queued Runnable. run collects
 * the distinct refresh sources of the entries, resolves each entry's URL through the cache and
 * buckets entries by location. It then optionally does a full repository fetch and fetches the log
 * for each location's common subtree, recording which revisions each target accepted. Per-source
 * results and resolved roots go to each source's applyResults. The listener always gets a final
 * onRefreshFailed call, with a null error when nothing was caught or returned.
 */
package talvatra;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.util.ISVNDebugLog;

final class CacheRefreshTask2 implements Runnable
{
  /**
   * Only the read timeout differs between the two cases: the update timeout when updating,
   * otherwise the read timeout. All values are milliseconds.
   */
  public static TimeoutSettings getTimeouts(boolean updating)
  {
    return TimeoutSettings.of(CONNECT_TIMEOUT, updating ? UPDATE_TIMEOUT : READ_TIMEOUT);
  }

  /**
   * Stores its arguments as given; settings must be non-null. Each entry needs a RefreshGroup in
   * groups keyed by the same RefreshTarget, or collectSources fails at the start of run.
   */
  public CacheRefreshTask2(LogCache cache, List entries, Map groups, boolean update, RefreshStateListener listener,
    RepositoryProfiles settings, SvnServeManager sessionFactory, CancelTracker cancellation)
  {
    this.listener = listener;
    this.cache = cache;
    this.entries = entries;
    this.update = update;
    this.groups = groups;
    this.cancellation = cancellation;
    this.settings = Preconditions.checkNotNull(settings);
    this.sessionFactory = sessionFactory;
  }

  public void run()
  {
    List sources = collectSources(entries, groups);
    Exception error = null;
    try
    {
      // Never true; keeps the IOException handler below valid for the compiler
      if(false)
        throw (IOException)null;
      String cacheName = cache.getName();
      log.info((new StringBuilder()).append("Starting to process ").append(cacheName).append(" (update=").append(update).
        append(")").toString());
      // locations gets one element per entry in entry order, so a location shared by several
      // entries appears several times; targetMap keeps one bucket of entries per distinct
      // location.
      List locations = new ArrayList();
      Map targetMap = new HashMap();
      RefreshTarget entry;
      for(Iterator iterator = entries.iterator(); iterator.hasNext();)
      {
        entry = (RefreshTarget)iterator.next();
        // Maps the entry's URL path to the cache's view of it; entries whose resolved
        // RepositoryLocation values are equal share one bucket.
        SVNURL target = cache.resolveUrl(entry.getTarget().getUrl().getPath());
        Preconditions.checkNotNull(target);
        RepositoryLocation id = RepositoryLocation.of(target);
        locations.add(id);
        List bucket = (List)targetMap.get(id);
        if(bucket == null)
        {
          bucket = new ArrayList();
          targetMap.put(id, bucket);
        }
        bucket.add(entry);
      }

      // Only update runs do the full fetch, using the first entry's location, so entries must be
      // non-empty here. A connection-type failure is returned rather than thrown, so it becomes
      // the reported error while the per-location log refresh still runs.
      if(update)
        error = refreshRepository((RepositoryLocation)locations.get(0), cache, sources, listener, new RefreshCancelMonitor(listener));
      // entryResults maps each RefreshSource to a map from RevisionTarget to the revisions
      // accepted for it.
      Map entryResults = refreshEntries(locations, groups, listener, cache, targetMap, entries);
      Map roots = resolveRoots(entries, cache);
      // A source with no results still gets applyResults, with an empty map.
      for(Iterator sourceIterator = sources.iterator(); sourceIterator.hasNext();)
      {
        RefreshSource source = (RefreshSource)sourceIterator.next();
        Map sourceResults = (Map)entryResults.get(source);
        source.applyResults(sourceResults == null ? Collections.emptyMap() : sourceResults, roots);
      }

      log.info((new StringBuilder()).append("Finished processing ").append(cacheName).append(" (update=").append(update).
        append(")").toString());
    }
    catch(SVNException ex)
    {
      // A cancel exception also marks the shared tracker cancelled, so later tasks using it see
      // the cancellation.
      RefreshTask6.handleCancel(ex, cancellation);
      log.error(ex.getMessage(), ex);
      error = ex;
    }
    catch(IOException ex)
    {
      log.error(ex.getMessage(), ex);
      error = ex;
    }
    finally
    {
      // Runs on success and failure alike with the whole batch; error is null unless the full
      // fetch returned a connection failure or an exception was caught.
      listener.onRefreshFailed(entries, error);
    }
  }

  public LogCache getCache()
  {
    return cache;
  }

  /**
   * Reports the start with a null revision, then each revision through RefreshProgressListener.
   * Returns null on success, and returns the exception after a warning when its cause is a socket
   * timeout, refused connection or unknown host; any other SVNException is rethrown. The
   * repository provider is disposed on every path.
   */
  private SVNException refreshRepository(RepositoryLocation location, LogCache cache, List sources,
    RefreshStateListener listener, CancelFlag2 cancellation) throws SVNException
  {
    RepositoryProvider route = new RepositoryProvider(new RefreshContextProvider(this, sources));
    try
    {
      listener.onRevisionUpdated(entries, null, true);
      try
      {
        cache.fetch(location.getPath(), route, new RefreshProgressListener(this, cancellation, listener));
        return null;
      }
      catch(SVNException exception)
      {
        // Uses the task's CancelTracker field, not the CancelFlag2 parameter of the same name, so
        // a cancel here is recorded for the whole refresher.
        RefreshTask6.handleCancel(exception, this.cancellation);
        Throwable cause = exception.getCause();
        if(cause instanceof SocketTimeoutException || cause instanceof ConnectException ||
          cause instanceof UnknownHostException)
        {
          log.warn(exception.getMessage());
          return exception;
        }
        throw exception;
      }
    }
    finally
    {
      route.dispose();
    }
  }

  /**
   * Package-private so RefreshContextProvider can build sessions with this task's settings, cancel
   * tracker and session factory; the authentication manager carries the timeouts and source
   * location and is also set on the options.
   */
  final ClientProvider createContext(TimeoutSettings timeouts, ISVNDebugLog log, ValueSource location)
  {
    ClientOptions options = ClientOptions.defaults();
    SvnAuthenticationManager manager = SvnAuthenticationManager.create(timeouts, settings, cancellation, location);
    options.setAuthManager(manager);
    return ContextFactory.create(options, manager, log, null, new SvnServeSessionListener(settings, 
      sessionFactory));
  }

  /**
   * Finds the deepest location containing every limiter's target URL. The first URL seeds the
   * result; the result and each later URL are made relative to their repository roots, and the
   * result becomes its root resolved with their common ancestor. Example: /repo/a/b and /repo/a/c
   * under root /repo give a/b and a/c, common a, result /repo/a. Throws ClientException when a URL
   * is not below its root.
   */
  private static RepositoryLocation commonRoot(List refreshTargets, LogCache cache) throws SVNException
  {
    RepositoryLocation result = null;
    RevisionLimiter target;
    for(Iterator iterator = refreshTargets.iterator(); iterator.hasNext();)
    {
      target = (RevisionLimiter)iterator.next();
      RepositoryLocation targetUrl = target.getConfig().getTarget().getUrl();
      if(result == null)
      {
        result = targetUrl;
        continue;
      }
      RepositoryLocation resultRoot = RepositoryLocation.of(cache.getRootUrl(result.getPath()));
      PathNode resultRel = result.relativeTo(resultRoot);
      if(resultRel == null)
        throw new ClientException((new StringBuilder()).append(result).append(" is not below ").append(resultRoot).toString());
      RepositoryLocation targetRoot = RepositoryLocation.of(cache.getRootUrl(targetUrl.getPath()));
      PathNode targetRel = targetUrl.relativeTo(targetRoot);
      if(targetRel == null)
        throw new ClientException((new StringBuilder()).append(targetUrl).append(" is not below ").append(targetRoot).toString());
      result = resultRoot.resolve(FileUtils.commonAncestor(resultRel, targetRel));
    }

    return result;
  }

  /**
   * Returns each entry's group source once, since UniqueList drops repeats. Every entry must have
   * a group, checked with Preconditions.checkNotNull.
   */
  private static ArrayList collectSources(List entries, Map groups)
  {
    UniqueList result = new UniqueList();
    RefreshGroup group;
    for(Iterator iterator = entries.iterator(); iterator.hasNext(); result.add(group.getSource()))
    {
      RefreshTarget refreshTarget = (RefreshTarget)iterator.next();
      group = (RefreshGroup)groups.get(refreshTarget);
      Preconditions.checkNotNull(group);
    }

    return new ArrayList(result);
  }

  /**
   * For each location, wraps its entries in RevisionLimiter objects, runs the subtree log fetch
   * over them and files each limiter's accepted revisions under its source and revision target.
   * refreshEntries is the full batch, passed on only for listener events.
   */
  private static Map refreshEntries(List locations, Map groups, RefreshStateListener listener, LogCache cache,
    Map targetMap, List refreshEntries) throws SVNException
  {
    Map result = new HashMap();
    // One timestamp for the whole call, so every RevisionLimiter is built against the same
    // reference time.
    long now = System.currentTimeMillis();
    RepositoryLocation location;
    for(Iterator iterator = locations.iterator(); iterator.hasNext();)
    {
      location = (RepositoryLocation)iterator.next();
      Preconditions.checkNotNull(cache.resolveUrl(location.getPath()));
      List entries = (List)targetMap.get(location);
      List refreshTargets = new ArrayList();
      RefreshTarget entry;
      for(Iterator entryIterator = entries.iterator(); entryIterator.hasNext(); refreshTargets.add(new RevisionLimiter(entry, now)))
        entry = (RefreshTarget)entryIterator.next();

      refreshSubtree(cache, refreshTargets, listener, refreshEntries);
      RevisionLimiter limiter;
      for(Iterator limiterIterator = refreshTargets.iterator(); limiterIterator.hasNext();)
      {
        limiter = (RevisionLimiter)limiterIterator.next();
        RefreshTarget config = limiter.getConfig();
        RefreshGroup group = (RefreshGroup)groups.get(config);
        RefreshSource source = group.getSource();
        Map sourceResults = (Map)result.get(source);
        if(sourceResults == null)
        {
          sourceResults = new HashMap();
          result.put(source, sourceResults);
        }
        // A later limiter with the same source and revision target overwrites the earlier value.
        sourceResults.put(config.getTarget(), limiter.getAccepted());
      }

    }

    return result;
  }

  /**
   * Fetches the log under the limiters' common root into a ChangeListCollector built over them and
   * the repository root. A max age of -1 skips the fetch and the listener call, leaving every
   * limiter as created. A TransactionCancelledException ends the fetch quietly, so a cancel is not
   * reported as an error.
   */
  private static void refreshSubtree(LogCache cache, List refreshTargets, RefreshStateListener listener, List entries)
    throws SVNException
  {
    RepositoryLocation result = commonRoot(refreshTargets, cache);
    SVNURL root = cache.getRootUrl(result.getPath());
    Preconditions.checkNotNull(root);
    Preconditions.checkNotNull(cache.resolveUrl(result.getPath()));
    ChangeListCollector builder = new ChangeListCollector(refreshTargets, RepositoryLocation.of(root));
    long maxAge = cache.getMaxAge();
    if(maxAge == -1L)
      return;
    try
    {
      listener.onRevisionUpdated(entries, null, false);
      // Requests the single path "/" below the common root with the cache's max age; progress
      // reaches the listener through LongEventForwarder.
      cache.fetchLog(result.getPath(), new String[] {
        "/"
      }, maxAge, 0L, true, true, 0L, builder, false, 
        new LongEventForwarder(listener, entries));
    }
    catch(TransactionCancelledException ignored)
    {
    }
  }

  /**
   * Maps each entry's revision target to its cache-resolved location; when two entries share a
   * revision target the later one wins.
   */
  private static Map resolveRoots(List targets, LogCache cache) throws SVNException
  {
    Map result = new HashMap();
    RepositoryLocation root;
    for(Iterator iterator = targets.iterator(); iterator.hasNext();)
    {
      RefreshTarget target = (RefreshTarget)iterator.next();
      RevisionTarget url = target.getTarget();
      root = RepositoryLocation.of(cache.resolveUrl(url.getUrl().getPath()));
      result.put(url, root);
    }

    return result;
  }

  private static final int CONNECT_TIMEOUT;

  private static final int READ_TIMEOUT;

  private static final int UPDATE_TIMEOUT;

  private static final Logger2 log = LoggerFactory2.getLogger("talvatra.transaction.refresh");

  private final LogCache cache;

  /**
   * Package-visible because RefreshProgressListener reads it to name the entries in progress
   * events.
   */
  final List entries;

  private final Map groups;

  private final boolean update;

  private final RefreshStateListener listener;

  private final RepositoryProfiles settings;

  private final SvnServeManager sessionFactory;

  private final CancelTracker cancellation;

  /**
   * Config values are seconds multiplied by 1000, so the defaults give 10000 ms connect and 60000
   * ms read. The update default is the loadDefaults read timeout converted to seconds and back, so
   * 90500 ms becomes 90000 ms.
   */
  static
  {
    CONNECT_TIMEOUT = ((Integer)Config.get("talvatra.transactions.connect-timeout", new Integer(10))).intValue() * 1000;
    READ_TIMEOUT = ((Integer)Config.get("talvatra.transactions.read-timeout", new Integer(60))).intValue() * 1000;
    UPDATE_TIMEOUT = ((Integer)Config.get("talvatra.transactions.update-timeout", 
      new Integer(TimeoutSettings.loadDefaults().getReadTimeout() / 1000))).intValue() * 1000;
  }

}
