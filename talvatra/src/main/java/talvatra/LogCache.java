package talvatra;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepository;

/**
 * The log of one repository below one path, kept in a directory of its own: the entries
 * (LogCacheStore records), an index of revision and record offset, the URLs the cache is reached
 * under (CacheRootList) and its properties (repository UUID, path, youngest cached revision).
 * fetch adds the revisions the repository has beyond the youngest cached one; fetchLog and log
 * hand stored entries to a handler the way the repository's log would, following copies.
 */
final class LogCache implements ControlProperties {
  private static final String PROPERTIES_FILE = "cache.properties";
  private static final long DAY = 24L * 60 * 60 * 1000;

  private final File directory;
  private final LogCacheManager manager;
  private final String uuid;
  private final String rootPath;
  private final boolean allHeadsAfterYoungest;
  private final CacheRootList roots;
  private final LogCacheStore store;
  private final File indexFile;
  /** Revision (Long) to record offset (Long). */
  private final TreeMap index = new TreeMap();
  private final CacheFileLock lock;
  private long cachedRevision;

  private LogCache(File directory, LogCacheManager manager, String uuid, String rootPath, boolean allHeadsAfterYoungest, long cachedRevision) throws IOException {
    this.directory = directory;
    this.manager = manager;
    this.uuid = uuid;
    this.rootPath = LogPathUtils.normalize(rootPath);
    this.allHeadsAfterYoungest = allHeadsAfterYoungest;
    this.cachedRevision = cachedRevision;
    this.roots = new CacheRootList(new File(directory, "roots"));
    this.indexFile = new File(directory, "index.dat");
    this.lock = CacheFileLock.acquire(new File(directory, "lock"), new CacheLogFactory(directory));
    try {
      this.store = new LogCacheStore(new File(directory, "log.dat"));
      this.store.create(true, false);
      readIndex();
    } catch (IOException e) {
      if (lock != null) {
        lock.release();
      }
      throw e;
    }
  }

  /** The UUID of the repository behind the connection. */
  public static String uuidOf(SVNRepository repository) throws SVNException {
    return repository.getRepositoryUUID(true);
  }

  /**
   * Makes an empty cache for url in directory: the repository's UUID and the path of url below
   * its root come from the repository.
   */
  public static LogCache create(File directory, SVNURL url, RepositoryProvider2 repositoryProvider, boolean allHeadsAfterYoungest, LogCacheManager manager) throws SVNException, IOException {
    SVNRepository repository = repositoryProvider.getRepository(url, true);
    String path = LogPathUtils.relativePath(repository.getRepositoryRoot(true).getPath(), url.getPath());
    Preconditions.checkNotNull(path);
    LogCache cache = new LogCache(directory, manager, uuidOf(repository), path, allHeadsAfterYoungest, 0);
    cache.saveProperties();
    cache.roots.addRoot(url);
    return cache;
  }

  /** Opens the cache kept in directory, or gives null when the directory holds none. */
  public static LogCache load(File directory, LogCacheManager manager) throws IOException {
    File file = new File(directory, PROPERTIES_FILE);
    if (!file.isFile()) {
      return null;
    }
    Properties properties = new Properties();
    FileInputStream in = new FileInputStream(file);
    try {
      properties.load(in);
    } finally {
      in.close();
    }
    return new LogCache(directory, manager, properties.getProperty("uuid"), properties.getProperty("path", ""),
        Boolean.valueOf(properties.getProperty("allHeadsAfterYoungest")).booleanValue(),
        Long.parseLong(properties.getProperty("revision", "0")));
  }

  public String getUuid() {
    return uuid;
  }

  /** The cache's path inside the repository, "" for the whole repository. */
  public String getRootPath() {
    return rootPath;
  }

  public String getPrefix() {
    return rootPath;
  }

  public String getCachePath() {
    return LogPathUtils.normalizeRoot(rootPath);
  }

  public File getDirectory() {
    return directory;
  }

  /** The URLs (SVNURL) this cache is reached under, the first one it was made for first. */
  public List getRootUrls() {
    return roots.getRoots();
  }

  public List getUrls() {
    return getRootUrls();
  }

  public String getName() {
    List urls = getRootUrls();
    return urls.isEmpty() ? directory.getName() : urls.get(0).toString();
  }

  public Object getKey() {
    return getName();
  }

  public synchronized long getCachedRevision() {
    return cachedRevision;
  }

  public LogCache getSettings() {
    return this;
  }

  /**
   * How far back, in milliseconds, the transactions view scans this cache
   * (talvatra.transactions.max-age, in days); 0, no bound, unless set, so the watched locations'
   * days and revision counts decide; -1 when the setting is negative.
   */
  public long getMaxAge() {
    int days = ((Integer) Config.get("talvatra.transactions.max-age", new Integer(0))).intValue();
    return days < 0 ? -1L : days * DAY;
  }

  /** Registers another URL that reaches the cache's path. */
  public void updateRootUrl(SVNURL url, RepositoryProvider2 repositoryProvider) {
    roots.addRoot(url);
  }

  // ---- URLs and paths

  /** The root URL whose path holds path (a URL or a bare path), or null. */
  private SVNURL findRoot(String path) {
    for (Iterator it = getRootUrls().iterator(); it.hasNext();) {
      SVNURL root = (SVNURL) it.next();
      if (LogPathUtils.relativePath(root.getPath(), path) != null) {
        return root;
      }
    }
    return null;
  }

  private static String pathOf(RepositoryPath location) {
    return location.getUrl() != null ? location.getUrl().getPath() : location.getPathString();
  }

  /** The URL of the repository root for a location below the cache, or null. */
  public SVNURL getRootUrl(RepositoryPath location) {
    SVNURL root = findRoot(pathOf(location));
    if (root == null) {
      return null;
    }
    String path = LogPathUtils.normalizeRoot(root.getPath());
    for (int i = rootPath.length() == 0 ? 0 : rootPath.split("/").length; i > 0; i--) {
      path = LogPathUtils.parentOf(path);
    }
    try {
      return root.setPath(path, false);
    } catch (SVNException e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }

  public SVNURL resolve(RepositoryPath location) {
    return getRootUrl(location);
  }

  /** The location as a URL under the cache's own root URL, or null when it lies outside. */
  public SVNURL resolveUrl(RepositoryPath location) {
    SVNURL root = findRoot(pathOf(location));
    return root == null ? null : SvnUrlUtil.withPath(root, LogPathUtils.relativePath(root.getPath(), pathOf(location)));
  }

  /** The path from the repository root ("trunk/a") of a URL below the cache, or null. */
  String getRepositoryPath(SVNURL url) {
    SVNURL root = findRoot(url.getPath());
    return root == null ? null : LogPathUtils.normalize(LogPathUtils.join(rootPath, LogPathUtils.relativePath(root.getPath(), url.getPath())));
  }

  // ---- filling

  /**
   * Adds the revisions the repository has beyond the youngest cached one, reporting each to the
   * listener, which may cancel; what was fetched before a cancel stays.
   */
  /** The youngest revision the cache holds; the merge relations read the history up to it. */
  public long getLatestRevision() {
    return getCachedRevision();
  }

  /** Fetches what the repository has beyond the cache's youngest revision, for the location url. */
  @SneakyThrows
  public void refresh(SVNURL url, RepositoryProvider2 repositoryProvider, CacheListener listener) {
    fetch(RepositoryLocation.of(url), repositoryProvider, listener);
  }

  public void fetch(RepositoryPath location, RepositoryProvider2 repositoryProvider, final CacheListener listener) throws SVNException {
    fetch(location, getCachedRevision() + 1, repositoryProvider, listener);
  }

  /**
   * Fetches the revisions from first on again, up to the repository's youngest, replacing the
   * stored ones (after a revision property such as the log message changed).
   */
  public void fetch(RepositoryPath location, final long first, RepositoryProvider2 repositoryProvider, final CacheListener listener) throws SVNException {
    SVNURL url = getRootUrl(location);
    Preconditions.checkNotNull(url);
    SVNRepository repository = repositoryProvider.getRepository(url, true);
    final long latest = repository.getLatestRevision();
    if (first > latest) {
      return;
    }
    String[] paths = new String[] {rootPath};
    try {
      repository.log(paths, first, latest, true, false, 0, new LogEntryConverter(new LogEntryConsumer() {
        // the listener's cancel leaves the repository's log as it came
        @SneakyThrows
        public void consume(CachedLogEntry entry) {
          add(entry);
          listener.onProgress(entry.getRevision(), (double) (entry.getRevision() - first + 1) / (latest - first + 1), ProgressInfo.FETCHING);
          listener.checkCancelled();
        }
      }));
      synchronized (this) {
        cachedRevision = latest;
      }
    } finally {
      try {
        saveProperties();
      } catch (IOException e) {
        throw new ClientException(e.getMessage());
      }
      listener.onFlush();
    }
  }

  private synchronized void add(CachedLogEntry entry) {
    try {
      long offset = store.addEntry(entry);
      index.put(new Long(entry.getRevision()), new Long(offset));
      DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(indexFile, true)));
      try {
        out.writeLong(entry.getRevision());
        out.writeLong(offset);
      } finally {
        out.close();
      }
      // the log comes oldest first, so every revision up to this one is now in the cache
      cachedRevision = Math.max(cachedRevision, entry.getRevision());
    } catch (IOException e) {
      throw new IllegalStateException(e.getMessage(), e);
    }
  }

  private synchronized void saveProperties() throws IOException {
    Properties properties = new Properties();
    properties.setProperty("uuid", uuid);
    properties.setProperty("path", rootPath);
    properties.setProperty("revision", Long.toString(cachedRevision));
    properties.setProperty("allHeadsAfterYoungest", Boolean.toString(allHeadsAfterYoungest));
    FileOutputStream out = new FileOutputStream(new File(directory, PROPERTIES_FILE));
    try {
      properties.store(out, "log cache");
    } finally {
      out.close();
    }
  }

  /** Reads the index; pairs past the last complete one, or past the stored records, are dropped. */
  private void readIndex() throws IOException {
    if (!indexFile.isFile()) {
      return;
    }
    DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(indexFile)));
    try {
      while (true) {
        long revision = in.readLong();
        long offset = in.readLong();
        if (revision <= cachedRevision) {
          index.put(new Long(revision), new Long(offset));
        }
      }
    } catch (EOFException e) {
      // end of the index
    } finally {
      in.close();
    }
  }

  // ---- reading

  /**
   * Hands the stored entries that touch path to the handler, youngest first, from the youngest
   * cached revision down to stopRevision, and only those younger than maxAge milliseconds when
   * maxAge is above 0.
   */
  public void fetchLog(RepositoryPath location, String[] paths, long maxAge, long stopRevision, boolean discoverPaths, boolean strictNode,
                       long limit, LogEntryHandler handler, boolean includeMerged, CacheListener listener) throws SVNException {
    String path = getRepositoryPath(resolveUrl(location));
    List entries = walk(path, getCachedRevision(), getCachedRevision(), stopRevision, strictNode, limit, listener);
    long oldest = maxAge > 0 ? System.currentTimeMillis() - maxAge : Long.MIN_VALUE;
    for (Iterator it = entries.iterator(); it.hasNext();) {
      CachedLogEntry entry = (CachedLogEntry) it.next();
      if (entry.getDate() != null && entry.getDate().getTime() < oldest) {
        break;
      }
      handler.handleLogEntry(entry);
    }
  }

  /**
   * The stored entries that touch path (from the repository root, as at revision peg), from
   * revision start down to end (or up, when start is the older), following the path back through
   * copies unless stopOnCopy; at most limit entries when limit is above 0.
   */
  public synchronized List walk(String path, long peg, long start, long end, boolean stopOnCopy, long limit, CacheListener listener) throws SVNCancelException {
    long top = Math.max(peg, Math.max(start, end));
    long low = Math.min(start, end);
    long high = Math.max(start, end);
    List result = new ArrayList();
    Map range = index.headMap(new Long(top), true).descendingMap();
    for (Iterator it = range.entrySet().iterator(); it.hasNext() && path != null;) {
      Map.Entry mapEntry = (Map.Entry) it.next();
      long revision = ((Long) mapEntry.getKey()).longValue();
      if (revision < low) {
        break;
      }
      CachedLogEntry entry = store.readEntryAt(((Long) mapEntry.getValue()).longValue());
      String next = path;
      boolean touches = false;
      for (Iterator paths = entry.getPaths().iterator(); paths.hasNext();) {
        SVNLogPath changed = (SVNLogPath) paths.next();
        String changedPath = LogPathUtils.normalize(changed.getPath());
        if (LogPathUtils.relativePath(path, changedPath) != null) {
          touches = true;
        }
        String below = LogPathUtils.relativePath(changedPath, path);
        if (below != null && (changed.getType() == 'A' || changed.getType() == 'R')) {
          touches = true;
          // the path (or a folder holding it) was made here: copied from elsewhere or new
          next = changed.getCopyPath() == null || stopOnCopy ? null
              : LogPathUtils.normalize(LogPathUtils.join(LogPathUtils.normalizeRoot(changed.getCopyPath()), below));
        }
      }
      if (touches && revision <= high) {
        result.add(entry);
        if (listener != null) {
          listener.onProgress(revision, top == 0 ? 1 : (double) (top - revision) / top, ProgressInfo.READING);
          listener.checkCancelled();
        }
        if (limit > 0 && result.size() >= limit) {
          break;
        }
      }
      path = next;
    }
    if (start < end) {
      Collections.reverse(result);
    }
    return result;
  }

  /** The youngest cached revision made at or before date, 0 when all are younger. */
  public synchronized long getRevisionAtDate(Date date) {
    for (Iterator it = index.descendingMap().entrySet().iterator(); it.hasNext();) {
      Map.Entry mapEntry = (Map.Entry) it.next();
      CachedLogEntry entry = store.readEntryAt(((Long) mapEntry.getValue()).longValue());
      if (entry.getDate() != null && !entry.getDate().after(date)) {
        return entry.getRevision();
      }
    }
    return 0;
  }

  // ---- closing

  public synchronized void close() throws IOException {
    store.close();
    if (lock != null) {
      lock.release();
    }
  }

  /** Closes the cache and deletes its files; the listener hears of it through onFlush. */
  @SneakyThrows
  public synchronized void dispose(CacheListener listener) {
    close();
    store.delete();
    File[] files = directory.listFiles();
    for (int i = 0; files != null && i < files.length; i++) {
      files[i].delete();
    }
    directory.delete();
    if (listener != null) {
      listener.onFlush();
    }
  }

  @Override
  public String toString() {
    return getName();
  }
}
