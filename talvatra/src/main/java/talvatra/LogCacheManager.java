package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepository;

/**
 * A number of log caches stored in the same directory.
 */
public final class LogCacheManager {

    private final File directory;
    /**
     * Keyed by cache UUID; each cache appears at most once here.
     */
    private final Map cachesByName;
    /**
     * Keyed by root URL; one cache may appear under several URLs.
     */
    private final Map cachesByUrl;

    /**
     * Create a manager for the caches stored below the given directory.
     */
    @SneakyThrows
    public LogCacheManager(File directory) {
        if (! directory.isDirectory()) {
            directory.mkdirs();
        }
        this.directory = directory;
        cachesByName = new HashMap();
        cachesByUrl = new HashMap();
        try {
            loadCaches();
        } catch (IOException e) {
            // If loading fails part-way, the caches already loaded are closed before rethrowing.
            // Errors while closing are dropped so the original exception propagates.
            for (Iterator it = cachesByName.keySet().iterator(); it.hasNext();) {
                String uuid = (String)it.next();
                LogCache cache = (LogCache)cachesByName.get(uuid);
                try {
                    cache.close();
                } catch (IOException e1) {
                    // ignore
                }
            }
            throw e;
        }
    }

    /**
     * Returns the set of caches currently present in this manager.
     */
    public Collection getCaches() {
        // Each cache appears once by UUID, including caches whose URLs have been unregistered.
        return new HashSet(cachesByName.values());
    }

    /**
     * Return the log cache for the given URL, which is either an exact match or contained in some cache,
     * or <code>null</code> if there is no such cache.
     * If no known cache URL matches and a repository provider is given, the cache is looked up by the repository's UUID.
     */
    @SneakyThrows
    public LogCache findCache(SVNURL url, RepositoryProvider2 repositoryProvider) {

        // first check the known cache URLs
        synchronized (this) {
            // Loading and creating reject nested cache URLs, so normally at most one known URL
            // contains the given one.
            for (Iterator it = cachesByUrl.keySet().iterator(); it.hasNext();) {
                SVNURL cachedUrl = (SVNURL)it.next();
                if (SvnUrlUtil.contains(cachedUrl, url)) {
                    return (LogCache)cachesByUrl.get(cachedUrl);
                }
            }
        }

        // if no repository provider is given, give up now
        if (repositoryProvider == null) return null;

        // otherwise look with the repository at hand
        SVNRepository repository = repositoryProvider.getRepository(url, true);
        String uuid = LogCache.uuidOf(repository);
        synchronized (this) {
            LogCache cache = (LogCache)cachesByName.get(uuid);
            if (cache == null) return null;
            SVNURL repositoryRoot = repository.getRepositoryRoot(true);
            String urlPath = LogPathUtils.relativePath(repositoryRoot.getPath(), url.getPath());
            Preconditions.checkNotNull(urlPath);
            String cachePath = cache.getRootPath();
            Preconditions.checkNotNull(cachePath);
            String p = LogPathUtils.relativePath(cachePath, urlPath);
            // A null result means the URL lies in the same repository but outside this cache's
            // root path.
            if (p == null) return null;
            // The matching URL is registered, so later lookups for it take the fast path above
            // without a repository.
            SVNURL cacheUrl = SvnUrlUtil.withPath(repositoryRoot, cachePath);
            cache.updateRootUrl(cacheUrl, repositoryProvider);
            cachesByUrl.put(cacheUrl, cache);
            return cache;
        }
    }

    /**
     * Create a new log cache for the given URL and add it to this manager. If there is already a cache
     * for this URL or more generally for an URL which contains the given URL (as seen by <code>findCache</code>),
     * or for a more specific URL, an exception is thrown.
     */
    @SneakyThrows
    public LogCache createCache(SVNURL url, RepositoryProvider2 repositoryProvider, boolean allHeadsAfterYoungest) {
        // This check may use the repository, so it runs before taking the lock.
        if (findCache(url, repositoryProvider) != null) {
            throw new IOException("There exists already a cache for '" + url + "'.");
        }

        synchronized (this) {

            // check if we could contain existing caches
            for (Iterator it = cachesByUrl.keySet().iterator(); it.hasNext();) {
                SVNURL cachedUrl = (SVNURL)it.next();
                // Containment is rejected in both directions, which keeps cache URLs from nesting.
                if (SvnUrlUtil.contains(url, cachedUrl)) {
                    throw new IOException("There already exists a cache for the more specific URL '" + cachedUrl +
                        "'. Please get rid of that cache first (Repository|Manage Log Caches).");
                } else if (SvnUrlUtil.contains(cachedUrl, url)) {
                    throw new IOException("There already exists a cache for '" + cachedUrl +
                        "', so it's not possible (and shouldn't be necessary) to create a new cache " +
                        "for the more specific URL '" + url + "'.");
                }
            }

            // create the new cache and index it
            LogCache cache = LogCache.create(createCacheDirectory(directory, url), url, repositoryProvider, allHeadsAfterYoungest, this);
            cachesByName.put(cache.getUuid(), cache);
            cachesByUrl.put(url, cache);

            return cache;

        }
    }

    /**
     * Delete the log cache and release all its resources.
     * @param listener event dispatcher
     */
    public synchronized void disposeCache(LogCache cache, CacheListener listener) {
        // Entries are matched by identity and removed by iterating over copies of the key sets, so
        // the maps are not changed while being iterated.
        cache.dispose(listener);
        for (Iterator it = new HashSet(cachesByName.keySet()).iterator(); it.hasNext();) {
            String uuid = (String)it.next();
            if (cachesByName.get(uuid) == cache) {
                cachesByName.remove(uuid);
            }
        }
        for (Iterator it = new HashSet(cachesByUrl.keySet()).iterator(); it.hasNext();) {
            SVNURL url = (SVNURL)it.next();
            if (cachesByUrl.get(url) == cache) {
                cachesByUrl.remove(url);
            }
        }
    }

    /**
     * Unregister all URLs of the given cache from this manager.
     */
    public synchronized void unregisterCache(LogCache cache) {
        // The UUID entry is kept, so findCache can still find this cache by repository UUID and
        // register a URL again.
        for (Iterator it = new HashSet(cachesByUrl.keySet()).iterator(); it.hasNext();) {
            SVNURL url = (SVNURL)it.next();
            if (cachesByUrl.get(url) == cache) {
                cachesByUrl.remove(url);
            }
        }
    }

    /**
     * (Re)loads the caches from below the base directory.
     */
    private void loadCaches() throws IOException {
        cachesByName.clear();
        cachesByUrl.clear();
        File[] files = directory.listFiles();
        for (int i = 0; i < files.length; ++i) {
            File dir = files[i];
            if (dir.isDirectory()) {
                // Directories for which load returns null are skipped.
                LogCache cache = LogCache.load(dir, this);
                if (cache != null) {
                    List rootUrls = cache.getRootUrls();
                    for (Iterator it = rootUrls.iterator(); it.hasNext();) {
                        SVNURL url = (SVNURL)it.next();
                        // All URLs of a cache are checked before any is registered. A conflict
                        // aborts loading, and the constructor then closes the caches loaded so
                        // far.
                        for (Iterator urlIterator = cachesByUrl.keySet().iterator(); urlIterator.hasNext();) {
                            SVNURL cachedUrl = (SVNURL)urlIterator.next();
                            if (SvnUrlUtil.contains(url, cachedUrl) || SvnUrlUtil.contains(cachedUrl, url)) {
                                throw new IOException("There exists already a cache for '" + url + "' resp. '" + cachedUrl + "'.");
                            }
                        }
                    }
                    cachesByName.put(cache.getUuid(), cache);
                    for (Iterator it = rootUrls.iterator(); it.hasNext();) {
                        SVNURL url = (SVNURL)it.next();
                        cachesByUrl.put(url, cache);
                    }
                }
            }
        }
    }

    private static File createCacheDirectory(File base, SVNURL url) {
        // The name is the host plus the path with '/' replaced by '-', cut to 50 characters. For
        // example, host "h" and path "/a/b" give "h--a-b". A host of 45 or more characters is cut
        // to 45 and the path is left out.
        StringBuffer sb = new StringBuffer(url.getHost());
        if (sb.length() >= 45) {
            return createUniqueDirectory(base, sb.substring(0, 45));
        }
        sb.append("-");
        sb.append(url.getPath().replace('/', '-'));
        if (sb.length() > 50) {
            sb.setLength(50);
        }
        return createUniqueDirectory(base, sb.toString());
    }

    private static File createUniqueDirectory(File base, String name) {
        Preconditions.checkArgument(base.isDirectory(), base + " is no directory.");
        File dir = new File(base, name);
        // mkdir fails if the directory already exists. Suffixes "-1", "-2", and so on are then
        // tried, shortening the prefix so the name stays within 50 characters.
        if (dir.mkdir()) return dir;
        int inc = 1;
        String prefix = name.length() > 48 ? name.substring(0, 48) : name;
        while (true) {
            dir = new File(base, prefix + "-" + inc);
            if (dir.mkdirs()) return dir;
            ++inc;
            if ((prefix + "-" + inc).length() > 50) {
                prefix = prefix.substring(0, prefix.length() - 1);
                ++inc;
            }
        }
    }

}
