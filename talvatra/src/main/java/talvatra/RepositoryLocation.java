package talvatra;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

/**
 * A location in a repository, usually a URL; the same value as RepositoryPath, which holds the
 * behaviour (see there). Its factories read URLs.
 */
public final class RepositoryLocation extends PathNode {

    RepositoryLocation(String protocol, String userInfo, String host, int port, String[] segments, SVNURL root) {
        super(protocol, userInfo, host, port, segments, root);
    }

    /** Reads a URL; text without a scheme is rejected. */
    public static RepositoryLocation parse(String url) throws SVNException {
        RepositoryLocation location = url != null && url.indexOf("://") > 0 ? of(SVNURL.parseURIEncoded(url)) : null;
        if (location == null) {
            throw new SVNException(SVNErrorMessage.create(SVNErrorCode.BAD_URL, "Malformed URL ''{0}''", url));
        }
        return location;
    }

    public static RepositoryLocation fromUrl(SVNURL url) {
        return of(url);
    }

    public static RepositoryLocation fromUrl(String url) {
        return of(url);
    }

    public static RepositoryLocation fromSvnUrl(SVNURL url) {
        return of(url);
    }

    public static RepositoryLocation create(SVNURL url) {
        return of(url);
    }

    /** Reads a URL as parse does, for a field that holds an absolute location. */
    @SneakyThrows
    public static RepositoryLocation create(String url) {
        return parse(url);
    }

    /** The location of the URL's parent folder. */
    public static RepositoryLocation fromUrlParent(SVNURL url) {
        return of(url).getParent();
    }
}
