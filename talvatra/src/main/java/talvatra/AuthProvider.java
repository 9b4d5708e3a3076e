package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

/**
 * The program's log cache service: the log caches kept in the "logcache" folder of the settings
 * directory (LogCacheManager, opened on first use), whether a log run creates a cache for a
 * repository that has none (kept in logcache.xml), and the CacheResult each log run reads
 * through. The lookup that hands out a CacheResult carries the names of its several callers.
 */
public final class AuthProvider implements Persistable {
  private static final File SETTINGS_FILE = TempFiles.resolve("logcache.xml");
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.logcache");

  private final File directory;
  private LogCacheManager manager;
  private boolean createCaches = true;

  public AuthProvider() {
    this(TempFiles.resolve("logcache"));
  }

  AuthProvider(File directory) {
    this.directory = directory;
  }

  /**
   * Falls back to the defaults when the settings file is missing or cannot be read; read errors
   * go to errors.
   */
  public static AuthProvider create(Set errors) {
    if (FileUtil.exists(SETTINGS_FILE, true)) {
      try {
        return (AuthProvider) XmlPersistence.read(XmlPersistence.openFile(SETTINGS_FILE), new LogCacheModule(), XmlOptions.create());
      } catch (KeywordFormatException e) {
        ErrorHandler.handleFileError(e, SETTINGS_FILE, LOG, errors);
      } catch (XmlElementException e) {
        ErrorHandler.handleFileError(e, SETTINGS_FILE, LOG, errors);
      } catch (IOException e) {
        ErrorHandler.handleFileError(e, SETTINGS_FILE, LOG, errors);
      }
    }
    return new AuthProvider();
  }

  /** Saves the settings. */
  public void flush() throws IOException {
    try {
      XmlPersistence.write(XmlPersistence.wrap(this, "LogCache", new LogCacheModule()), SETTINGS_FILE, "UTF-8");
    } catch (KeywordFormatException e) {
      Preconditions.fail(e);
    }
  }

  public void writeTo(StateWriter writer) {
    writer.writeBoolean("createCaches", createCaches);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    createCaches = reader.readBoolean("createCaches", createCaches);
  }

  /** The caches of this service, loaded from their folder on first use. */
  public synchronized LogCacheManager getManager() {
    if (manager == null) {
      manager = new LogCacheManager(directory);
    }
    return manager;
  }

  /** Whether a cache holds url (among the URLs the caches are known under). */
  public boolean isCached(SVNURL url) {
    return getManager().findCache(url, null) != null;
  }

  /** Whether log runs for the location go through a cache: it has one, or one is made for it. */
  public boolean isLogCacheEnabled(RepositoryLocation location) {
    return createCaches || isCached(location.getUrl());
  }

  /**
   * The log access for location: through its cache when there is one, else straight from the
   * repository. With connect and a client factory a cache is also found by the repository's UUID
   * under another URL; with create (and caches being made) a missing cache is made for the
   * repository root of root. Errors end in a CacheResult without cache; with report they are
   * shown through errorHandler, else logged.
   */
  public CacheResult getCache(RepositoryLocation location, RepositoryLocation root, final ClientFactory factory, ValueSource errorHandler,
                              boolean report, boolean create, boolean connect) {
    RepositoryProvider2 repositories = factory == null ? null : (url, reuse) -> factory.createRepository(RepositoryLocation.of(url), reuse);
    try {
      LogCache cache = getManager().findCache(location.getUrl(), connect ? repositories : null);
      if (cache == null && create && createCaches && repositories != null) {
        SVNURL repositoryRoot = RepositoryQueries.getRepositoryRoot(root != null ? root : location, factory).getUrl();
        cache = getManager().createCache(repositoryRoot, repositories, false);
      }
      return new CacheResult(cache);
    } catch (Exception e) {
      // the cache manager throws its IOExceptions undeclared
      if (!(e instanceof IOException) && !(e instanceof SVNException)) {
        throw (RuntimeException) e;
      }
      if (report && errorHandler != null) {
        ErrorHandler.handleError(e, errorHandler, LOG);
      } else {
        LOG.warn("Log cache not used: " + e.getMessage());
      }
      return new CacheResult(null);
    }
  }

  public CacheResult openLogCache(RepositoryLocation location, RepositoryLocation root, ClientFactory factory, ValueSource errorHandler,
                                  boolean report, boolean create, boolean connect) {
    return getCache(location, root, factory, errorHandler, report, create, connect);
  }

  public CacheResult authorize(RepositoryLocation location, RepositoryLocation root, ClientFactory factory, ValueSource errorHandler,
                               boolean report, boolean create, boolean connect) {
    return getCache(location, root, factory, errorHandler, report, create, connect);
  }

  public CacheResult createFetcher(RepositoryLocation location, RepositoryLocation root, ClientFactory factory, ValueSource errorHandler,
                                   boolean report, boolean create, boolean connect) {
    return getCache(location, root, factory, errorHandler, report, create, connect);
  }

  public CacheResult createUpdater(RepositoryLocation location, RepositoryLocation root, ClientFactory factory, ValueSource errorHandler,
                                   boolean report, boolean create, boolean connect) {
    return getCache(location, root, factory, errorHandler, report, create, connect);
  }

  public CacheResult fetchLog(RepositoryLocation location, RepositoryLocation root, ClientFactory factory, ValueSource errorHandler,
                              boolean report, boolean create, boolean connect) throws SVNException, IOException {
    return getCache(location, root, factory, errorHandler, report, create, connect);
  }
}
