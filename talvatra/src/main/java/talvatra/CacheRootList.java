package talvatra;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

/**
 * Stores an ordered set of SVN URLs in a file.
 */
final class CacheRootList {

    private final File file;
    /**
     * Stays null until a loadRoots call has read the file. Every public method is synchronized and loads
     * first, so no method sees it null.
     */
    private List roots;

    /**
     * Create a new instance which loads its roots from the given file.
     */
    public CacheRootList(File file) {
        this.file = file;
    }
    
    public synchronized File getFile() {
        return file;
    }

    /**
     * Return the roots, loading them first if necessary.
     */
    public synchronized List getRoots() {
        loadRoots();
        // This is a read-only view, so callers cannot change the list without going through
        // saveRoots.
        return Collections.unmodifiableList(roots);
    }

    /**
     * Add a root URL to the roots list. If the URL is already present in the list, it is just ignored.
     */
    public synchronized void addRoot(SVNURL root) {
        loadRoots();
        // Duplicates are skipped, so the file stays an ordered set and is not rewritten
        // needlessly.
        if (roots.contains(root)) return;
        roots.add(root);
        saveRoots();
    }

    /**
     * Clear all roots.
     */
    public synchronized void clearRoots() {
        loadRoots();
        roots.clear();
        saveRoots();
    }

    /**
     * Return the relative path of the given URL beyond the first cache root it is beyond,
     * or <code>null</code> if it's not beyond any cache root.
     */
    public synchronized String getRelativePath(SVNURL url) {
        loadRoots();
        // The first containing root in file order wins, so the order of lines in the file matters.
        for (Iterator it = roots.iterator(); it.hasNext();) {
            SVNURL root = (SVNURL)it.next();
            if (SvnUrlUtil.contains(root, url)) {
                return LogPathUtils.relativePath(root.getPath(), url.getPath());
            }
        }
        return null;
    }

    /**
     * Return the absolute local path for the given URL, or <code>null</code> if it's not beyond any cache root.
     */
    public synchronized String getLocalPath(SVNURL url, ControlProperties config) {
        String rel = getRelativePath(url);
        return rel == null ? null : LogPathUtils.join(config.getCachePath(), rel);
    }

    /**
     * Return the URL root such that the given URL is beyond the root and that now the cache path (as seen by the client)
     * points to the cache root (as seen by the cache service). Throws an exception if the given URL is not beyond the cache root.
     */
    @SneakyThrows
    public synchronized SVNURL findCacheRootUrl(SVNURL url, ControlProperties config) {
        // determine the cache root URL
        loadRoots();
        for (int i = 0; i < roots.size(); ++i) {
            SVNURL root = (SVNURL)roots.get(i);
            if (SvnUrlUtil.contains(root, url)) {
                // if the configured roots are larger than the working copy roots
                // i.e. if the given url lies beyond the configured root
                // the url the service should be passed needs to be the configured root url
                // this is reached by finding the path of the current working copy root relative to the configured root:
                String wcPath     = config.getCachePath();
                String rootRemote = root.getPath();
                // For every parentOf step the cache path needs to reach "" or "/", root's path is
                // shortened by one parentOf step too. The result is the remote path that
                // corresponds to the top of the cache path.
                while (wcPath.length() > 0 && ! wcPath.equals("/")) { // while not at root
                    wcPath     = LogPathUtils.parentOf(wcPath);
                    rootRemote = LogPathUtils.parentOf(rootRemote);
                }
                String rootUrl = rootRemote;

                // The port comes from the given URL rather than from the root. The value -1 means
                // no explicit port.
                int port = url.hasPort() ? url.getPort() : -1;
                return SVNURL.create(root.getProtocol(), root.getUserInfo(), root.getHost(), port, rootUrl, false);
            }
        }
        // The message names only the first root, or "?" when the list is empty.
        throw new SVNException(SVNErrorMessage.create(CacheErrorCode.CACHE_ERROR,
                "'" + url + "' is not beyond cache root " + config.getCachePath() + " of " +
                (roots.size() >= 1 ? roots.get(0) : "?") + ". Cache is " + config.getDirectory()));
    }

    /**
     * Load the set of roots from the file unless they have already been loaded.
     * Duplicate entries are dropped and the file is rewritten without them.
     */
    @SneakyThrows
    private void loadRoots() {
        // The file is read once per instance. Later changes to it by others are not picked up.
        if (roots != null) return;
        roots = new ArrayList();
        // A missing file means no roots. The file is created by the first save.
        if (! file.exists()) return;
        boolean resave = false;
        BufferedReader in = new BufferedReader(new FileReader(file));
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                // Blank and whitespace-only lines are ignored.
                line = Strings.trimToNull(line);
                if (line == null) continue;
                SVNURL url;
                try {
                    url = SVNURL.parseURIEncoded(line);
                } catch (SVNException e) {
                    // An unparsable line aborts loading with an IOException, which @SneakyThrows
                    // lets propagate undeclared. The partial list is dropped so the next call loads again.
                    roots = null;
                    throw new IOException(e.getMessage());
                }
                if (roots.contains(url)) {
                    resave = true;
                } else {
                    roots.add(url);
                }
            }
        } finally {
            in.close();
        }
        // The file is rewritten only when duplicates were found, so it ends up holding each URL
        // once.
        if (resave) saveRoots();
    }

    /**
     * Write the list of roots to the file.
     */
    @SneakyThrows
    private void saveRoots() {
        // FileWriter replaces the whole file: one URL per line, in the form loadRoots reads back.
        PrintWriter out = new PrintWriter(new FileWriter(file));
        try {
            for (Iterator it = roots.iterator(); it.hasNext();) {
                SVNURL url = (SVNURL)it.next();
                out.println(url);
            }
        } finally {
            out.close();
        }
    }
}
