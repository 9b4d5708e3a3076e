package talvatra;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * The log access of one log run: through the location's log cache when there is one (the cache
 * may be null), else straight from the repository. The log cache service hands it out; its
 * operations carry the names of the several callers.
 */
public final class CacheResult {
  private final LogCache cache;

  public CacheResult(LogCache cache) {
    this.cache = cache;
  }

  /** The log cache, or null when the run goes to the repository. */
  public LogCache getCache() {
    return cache;
  }

  public LogCache getSettings() {
    return cache;
  }

  public LogCache getRootResolver() {
    return cache;
  }

  /** The repository root URL of the location. */
  @SneakyThrows
  public RepositoryLocation getRootUrl(RepositoryLocation location, ClientFactory factory) {
    SVNURL root = cache != null ? cache.getRootUrl(location) : null;
    return root != null ? RepositoryLocation.of(root) : RepositoryQueries.getRepositoryRoot(location, factory);
  }

  public RepositoryLocation getRepositoryRoot(RepositoryLocation location, ClientFactory factory) {
    return getRootUrl(location, factory);
  }

  /** The log cache, which also serves the merge relations; null when the run goes to the repository. */
  public LogCache getMergeInfoService() {
    return cache;
  }

  public RepositoryLocation resolveRoot(RepositoryLocation location, ClientFactory factory) {
    return getRootUrl(location, factory);
  }

  /** The repository root URL the location's changed paths are resolved against. */
  public RepositoryLocation resolveUrl(RepositoryLocation location, ClientFactory factory) {
    return getRootUrl(location, factory);
  }

  /** The youngest revision the log reaches: the cache's youngest, or the repository's. */
  @SneakyThrows
  public long getLatestRevision(RepositoryLocation location, RepositoryFactory factory) {
    return cache != null && cache.resolveUrl(location) != null ? cache.getCachedRevision() : RepositoryQueries.getLatestRevision(location, factory);
  }

  public long findRevision(RepositoryLocation location, RepositoryFactory factory) {
    return getLatestRevision(location, factory);
  }

  public long getCachedRevision(RepositoryLocation location, RepositoryFactory factory) {
    return getLatestRevision(location, factory);
  }

  public long getHeadRevision(RepositoryLocation location, RepositoryFactory factory) {
    return getLatestRevision(location, factory);
  }

  /** The youngest revision made at or before date, from the cache when it holds the location. */
  @SneakyThrows
  public long getRevisionAtDate(RepositoryLocation location, Date date, RepositoryFactory factory) throws java.io.IOException {
    return cache != null && cache.resolveUrl(location) != null ? cache.getRevisionAtDate(date) : RepositoryQueries.getRevisionAtDate(location, date, factory);
  }

  /** Adds what the repository has beyond the cache's youngest revision; nothing without a cache. */
  @SneakyThrows
  public void update(RepositoryLocation location, final ClientFactory factory, ExecutionSettings settings, CancelFlag2 cancel) {
    if (cache != null) {
      cache.fetch(location, (url, reuse) -> factory.createRepository(RepositoryLocation.of(url), reuse), new Progress(settings, cancel));
    }
  }

  public void run(RepositoryLocation location, ClientFactory factory, ExecutionSettings settings, CancelFlag2 cancel) {
    update(location, factory, settings, cancel);
  }

  /**
   * Hands the log of url from start to end (peg: the revision url is valid in) to the handler,
   * youngest first when start is the younger; at most limit entries when limit is above 0. The
   * cache answers when it holds url and the revisions are numbers or HEAD (its youngest revision);
   * else the repository does.
   */
  @SneakyThrows
  public void log(SVNURL url, String[] paths, SVNRevision peg, SVNRevision start, SVNRevision end, boolean stopOnCopy, boolean discoverPaths,
                  long limit, boolean includeMerged, final LogEntryHandler handler, boolean unused1, boolean unused2, ClientFactory factory,
                  final ExecutionSettings settings, String message, final CancelFlag2 cancel) {
    if (message != null && settings != null) {
      settings.setText(message);
    }
    String path = cache != null ? cache.getRepositoryPath(url) : null;
    if (path != null && (paths == null || paths.length == 0) && !includeMerged && isCachable(peg) && isCachable(start) && isCachable(end)) {
      List entries = cache.walk(path, number(peg), number(start), number(end), stopOnCopy, limit, new Progress(settings, cancel));
      for (Iterator it = entries.iterator(); it.hasNext();) {
        handler.handleLogEntry((SVNLogEntry2) it.next());
      }
      return;
    }
    final Progress progress = new Progress(settings, cancel);
    final long first = start.getNumber();
    final long last = end.getNumber();
    ISVNEventHandler events = new ISVNEventHandler() {
      public void handleEvent(SVNEvent event, double fraction) {
      }

      public void checkCancelled() throws SVNCancelException {
        progress.checkCancelled();
      }
    };
    factory.createLogClient(events).doLog(url, paths == null ? new String[] {""} : paths, peg, start, end, stopOnCopy, discoverPaths, includeMerged,
        Math.max(0, limit), null, new LogEntryConverter(new LogEntryConsumer() {
          // a handler's cancel leaves the repository's log as it came
          @SneakyThrows
          public void consume(CachedLogEntry entry) {
            if (first >= 0 && last >= 0 && first != last) {
              progress.onProgress(entry.getRevision(), (double) Math.abs(first - entry.getRevision()) / Math.abs(first - last), ProgressInfo.READING);
            }
            handler.handleLogEntry(entry);
          }
        }));
  }

  public void fetch(SVNURL url, String[] paths, SVNRevision peg, SVNRevision start, SVNRevision end, boolean stopOnCopy, boolean discoverPaths,
                    long limit, boolean includeMerged, LogEntryHandler handler, boolean unused1, boolean unused2, ClientFactory factory,
                    ExecutionSettings settings, String message, CancelFlag2 cancel) {
    log(url, paths, peg, start, end, stopOnCopy, discoverPaths, limit, includeMerged, handler, unused1, unused2, factory, settings, message, cancel);
  }

  public void runLog(SVNURL url, String[] paths, SVNRevision peg, SVNRevision start, SVNRevision end, boolean stopOnCopy, boolean discoverPaths,
                     long limit, boolean includeMerged, LogEntryHandler handler, boolean unused1, boolean unused2, ClientFactory factory,
                     ExecutionSettings settings, String message, CancelFlag2 cancel) throws SVNException {
    log(url, paths, peg, start, end, stopOnCopy, discoverPaths, limit, includeMerged, handler, unused1, unused2, factory, settings, message, cancel);
  }

  public void run(SVNURL url, String[] paths, SVNRevision peg, SVNRevision start, SVNRevision end, boolean stopOnCopy, boolean discoverPaths,
                  long limit, boolean includeMerged, LogEntryHandler handler, boolean unused1, boolean unused2, ClientFactory factory,
                  ExecutionSettings settings, String message, CancelFlag2 cancel) throws java.io.IOException {
    log(url, paths, peg, start, end, stopOnCopy, discoverPaths, limit, includeMerged, handler, unused1, unused2, factory, settings, message, cancel);
  }

  private boolean isCachable(SVNRevision revision) {
    return revision == SVNRevision.HEAD || revision.getNumber() >= 0 && revision.getNumber() <= cache.getCachedRevision();
  }

  private long number(SVNRevision revision) {
    return revision == SVNRevision.HEAD ? cache.getCachedRevision() : revision.getNumber();
  }

  /** Hands a cache's progress to the run's settings and its cancel flag to the cache. */
  private static final class Progress implements CacheListener {
    private final ExecutionSettings settings;
    private final CancelFlag2 cancel;

    Progress(ExecutionSettings settings, CancelFlag2 cancel) {
      this.settings = settings;
      this.cancel = cancel;
    }

    public void onProgress(long revision, double progress, ProgressInfo info) {
      if (settings != null) {
        settings.setFraction(progress);
      }
    }

    public void checkCancelled() throws SVNCancelException {
      if (cancel != null && cancel.isCancelled()) {
        throw new SVNCancelException();
      }
    }
  }
}
