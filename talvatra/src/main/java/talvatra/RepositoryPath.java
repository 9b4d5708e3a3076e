package talvatra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

/**
 * A path in a repository: either a full URL (scheme, user, host, port and path) or a bare path
 * such as "/trunk/src" that is resolved against a URL. Paths are kept as decoded segments and
 * print as "/a/b", the root as "/". RepositoryLocation and PathNode are the same value under the
 * names their callers use; every instance is a RepositoryLocation. A location made from a
 * repository root remembers that root, and paths derived from it keep it.
 */
public class RepositoryPath {

    public static final RepositoryLocation ROOT = new RepositoryLocation(null, null, null, -1, new String[0], null);
    public static final RepositoryLocation EMPTY = ROOT;

    private final String protocol;
    private final String userInfo;
    private final String host;
    private final int port;
    private final String[] segments;
    private final SVNURL repositoryRoot;

    RepositoryPath(String protocol, String userInfo, String host, int port, String[] segments, SVNURL repositoryRoot) {
        this.protocol = protocol;
        this.userInfo = userInfo;
        this.host = host;
        this.port = port;
        this.segments = segments;
        this.repositoryRoot = repositoryRoot;
    }

    // ---- creating

    /** A URL location; the port counts only when the URL names it. */
    public static RepositoryLocation of(SVNURL url) {
        return url == null ? null : new RepositoryLocation(url.getProtocol(), url.getUserInfo(), url.getHost(),
                url.hasPort() ? url.getPort() : -1, split(url.getPath()), null);
    }

    /** A URL when the text has a scheme ("svn://host/repo"), else a bare path ("trunk/a"). */
    public static RepositoryLocation of(String text) {
        if (text == null) {
            return null;
        }
        if (!isUrl(text)) {
            return new RepositoryLocation(null, null, null, -1, split(text), null);
        }
        try {
            return of(SVNURL.parseURIEncoded(text));
        } catch (SVNException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public static RepositoryLocation of(RepositoryPath parent, String name) {
        return parent.child(name);
    }

    public static RepositoryLocation fromString(String path) {
        return of(path);
    }

    public static RepositoryLocation fromName(String name) {
        return ROOT.child(name);
    }

    /** A bare path; fails for text that {@link #isValid(String)} rejects. */
    public static RepositoryLocation parse(String path) throws SVNException {
        if (!isValid(path)) {
            throw new SVNException(SVNErrorMessage.create(SVNErrorCode.BAD_URL, "Invalid path ''{0}''", path));
        }
        return new RepositoryLocation(null, null, null, -1, split(path), null);
    }

    /** A location that is a repository root, so getRoot() of all paths below it gives it back. */
    public static RepositoryLocation root(SVNURL url) {
        RepositoryLocation location = of(url);
        return location.withRoot(location.toSvnUrl());
    }

    /** Builds a URL from its parts; a null port means the scheme's default. */
    public static RepositoryLocation create(String protocol, String userInfo, String host, Integer port, String path)
            throws SVNException {
        return of(SVNURL.create(protocol, userInfo, host, port != null ? port.intValue() : -1, path, false));
    }

    public static void validate(String protocol, String userInfo, String host, Integer port, String path) throws SVNException {
        create(protocol, userInfo, host, port, path);
    }

    public static boolean isValid(String path) {
        if (path == null) {
            return false;
        }
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (c < ' ' || c == '\\') {
                return false;
            }
        }
        String trimmed = trimSlashes(path);
        if (trimmed.length() == 0) {
            return true;
        }
        String[] parts = trimmed.split("/", -1);
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].length() == 0 || parts[i].equals(".") || parts[i].equals("..")) {
                return false;
            }
        }
        return true;
    }

    /** A path below a base location as a path field holds it: "/a/b" (as getPathString writes it) or "a/b". */
    public static boolean isValidRelativePath(String path) {
        return isValid(path);
    }

    public static RepositoryLocation child(RepositoryPath parent, String name) {
        return parent.child(name);
    }

    public static RepositoryLocation concat(RepositoryPath parent, String name) {
        return parent.child(name);
    }

    public static RepositoryLocation join(RepositoryPath base, RepositoryPath path) {
        return base.resolve(path);
    }

    public static RepositoryLocation combine(RepositoryPath base, RepositoryPath path) {
        return base.resolve(path);
    }

    public static RepositoryLocation combine(RepositoryPath base, String name) {
        return concat(base, name);
    }

    public static RepositoryLocation resolve(RepositoryPath base, RepositoryPath path) {
        return base.resolve(path);
    }

    public static RepositoryLocation resolve(RepositoryPath base, String path) {
        return base.resolve(of(path));
    }

    public static RepositoryLocation withParent(RepositoryPath base, RepositoryPath path) {
        return base.resolve(path);
    }

    /** The path of {@code path} below {@code base}, or null outside it. */
    public static RepositoryLocation relativize(RepositoryPath base, RepositoryPath path) {
        return path.relativeTo(base);
    }

    /** The deepest location that holds both, or null for different servers. */
    public static RepositoryLocation commonAncestor(RepositoryPath a, RepositoryPath b) {
        if (!a.sameServer(b)) {
            return null;
        }
        int n = 0;
        while (n < a.segments.length && n < b.segments.length && a.segments[n].equals(b.segments[n])) {
            n++;
        }
        return a.withSegments(Arrays.copyOf(a.segments, n));
    }

    public static RepositoryLocation commonRoot(List paths) {
        RepositoryLocation result = null;
        for (Iterator it = paths.iterator(); it.hasNext();) {
            RepositoryPath path = (RepositoryPath) it.next();
            result = result == null ? path.asLocation() : commonAncestor(result, path);
            if (result == null) {
                return null;
            }
        }
        return result;
    }

    // ---- parts

    public String getProtocol() {
        return protocol;
    }

    public String getScheme() {
        return protocol;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getUserName() {
        return userInfo;
    }

    public String getHost() {
        return host;
    }

    /** The port the URL names, or null for the scheme's default. */
    public Integer getPort() {
        return port >= 0 ? Integer.valueOf(port) : null;
    }

    /** True for a full URL, false for a bare path. */
    public boolean isValid() {
        return protocol != null;
    }

    /** The path part alone, without scheme and host. */
    public RepositoryLocation getPath() {
        return protocol == null && repositoryRoot == null ? asLocation()
                : new RepositoryLocation(null, null, null, -1, segments, null);
    }

    public RepositoryLocation getRepoPath() {
        return getPath();
    }

    public RepositoryLocation getUrlPath() {
        return getPath();
    }

    /** "/a/b", or "/" for the root. */
    public String getPathString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < segments.length; i++) {
            builder.append('/').append(segments[i]);
        }
        return segments.length == 0 ? "/" : builder.toString();
    }

    public String getValue() {
        return getPathString();
    }

    public String asString() {
        return getPathString();
    }

    public String getText() {
        return getPathString();
    }

    public String getKey() {
        return getPathString();
    }

    public String getSortKey() {
        return getPathString();
    }

    /** The path without its leading slash, as a file system path below a base directory. */
    public String getRelativePath() {
        return getPathString().substring(1);
    }

    /** The last segment, "" for the root. */
    public String getName() {
        return segments.length == 0 ? "" : segments[segments.length - 1];
    }

    public String getAlias() {
        return getName();
    }

    public RepositoryLocation getLeaf() {
        return ROOT.child(getName());
    }

    /** The first segment as a path of its own. */
    public RepositoryLocation getHead() {
        return ROOT.child(segments[0]);
    }

    /** What follows the first segment. */
    public RepositoryLocation getTail() {
        return remainderAfter(getHead());
    }

    public boolean isRoot() {
        return segments.length == 0;
    }

    public boolean isEmpty() {
        return isRoot();
    }

    public boolean isTerminal() {
        return isRoot();
    }

    public boolean isLeaf() {
        return isRoot();
    }

    public boolean exists() {
        return isRoot();
    }

    public boolean isDefined() {
        return !isRoot();
    }

    /** Locations carry no revision of their own. */
    public Long getRevision() {
        return null;
    }

    /** The parent, or null for the root. */
    public RepositoryLocation getParent() {
        return segments.length == 0 ? null : withSegments(Arrays.copyOf(segments, segments.length - 1));
    }

    public RepositoryLocation getParentPath() {
        return getParent();
    }

    /** The repository root when known, else the server's root. */
    public RepositoryLocation getRoot() {
        return repositoryRoot != null ? root(repositoryRoot) : withSegments(new String[0]);
    }

    // ---- URLs

    /** The SVNKit URL, or null for a bare path. */
    public SVNURL toSvnUrl() {
        if (protocol == null) {
            return null;
        }
        try {
            return SVNURL.create(protocol, userInfo, host, port, getPathString(), false);
        } catch (SVNException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public SVNURL getUrl() {
        return toSvnUrl();
    }

    public SVNURL getSvnUrl() {
        return toSvnUrl();
    }

    public SVNURL toUrl() {
        return toSvnUrl();
    }

    public SVNURL getUri() {
        return toSvnUrl();
    }

    public SVNURL a() {
        return toSvnUrl();
    }

    /** The encoded URL text, or the path for a bare path. */
    public String toUrlString() {
        return protocol == null ? getPathString() : toSvnUrl().toString();
    }

    public String getUrlString() {
        return toUrlString();
    }

    /** The decoded URL text, or the path for a bare path. */
    public String toDisplayString() {
        if (protocol == null) {
            return getPathString();
        }
        SVNURL url = toSvnUrl();
        String text = url.toString();
        return text.substring(0, text.length() - url.getURIEncodedPath().length()) + url.getPath();
    }

    public String getDisplayString() {
        return toDisplayString();
    }

    public String getDisplayName() {
        return toDisplayString();
    }

    public String getDisplayText() {
        return toDisplayString();
    }

    public String getDisplayUrl() {
        return toDisplayString();
    }

    public String getDisplayPath() {
        return toDisplayString();
    }

    // ---- relations

    /** This location plus a path below it; an absolute URL given as path wins. */
    public RepositoryLocation resolve(RepositoryPath path) {
        if (path == null) {
            return asLocation();
        }
        if (path.protocol != null) {
            return path.asLocation();
        }
        String[] joined = Arrays.copyOf(segments, segments.length + path.segments.length);
        System.arraycopy(path.segments, 0, joined, segments.length, path.segments.length);
        return withSegments(joined);
    }

    public RepositoryLocation append(RepositoryPath path) {
        return resolve(path);
    }

    public RepositoryLocation child(RepositoryPath path) {
        return resolve(path);
    }

    public RepositoryLocation resolvePath(RepositoryPath path) {
        return resolve(path);
    }

    public RepositoryLocation locate(RepositoryPath path) {
        return resolve(path);
    }

    public RepositoryLocation withPath(RepositoryPath path) {
        return resolve(path);
    }

    public RepositoryLocation child(String name) {
        return resolve(of(name));
    }

    /** This path below {@code base} ("/" for base itself), or null when it lies outside. */
    public RepositoryLocation relativeTo(RepositoryPath base) {
        if (base == null || !base.contains(this)) {
            return null;
        }
        return new RepositoryLocation(null, null, null, -1,
                Arrays.copyOfRange(segments, base.segments.length, segments.length), null);
    }

    /** The location of path below this one: the repository root turns a repository path into its URL. */
    public RepositoryLocation toLocation(RepositoryPath path) {
        return resolve(path);
    }

    public RepositoryLocation getRelativePath(RepositoryPath base) {
        return relativeTo(base);
    }

    public RepositoryLocation pathRelativeTo(RepositoryPath base) {
        return relativeTo(base);
    }

    public RepositoryLocation relativePathFrom(RepositoryPath base) {
        return relativeTo(base);
    }

    public RepositoryLocation relativePath(RepositoryPath base) {
        return relativeTo(base);
    }

    public RepositoryLocation relativize(RepositoryPath base) {
        return relativeTo(base);
    }

    public RepositoryLocation getPathRelativeTo(RepositoryPath base) {
        return relativeTo(base);
    }

    public RepositoryLocation rebase(RepositoryPath base) {
        return relativeTo(base);
    }

    public RepositoryLocation stripPrefix(RepositoryPath base) {
        return relativeTo(base);
    }

    public RepositoryLocation remainderAfter(RepositoryPath base) {
        return relativeTo(base);
    }

    public RepositoryLocation findChild(RepositoryPath base) {
        return relativeTo(base);
    }

    public RepositoryLocation findNode(RepositoryPath base) {
        return relativeTo(base);
    }

    /**
     * True if {@code other} is this location or lies below it, segment by segment ("/a/bc" is not
     * below "/a/b"). Scheme, host and port must match where both have them; the user is ignored.
     */
    public boolean contains(RepositoryPath other) {
        if (other == null || other.segments.length < segments.length || !sameServer(other)) {
            return false;
        }
        for (int i = 0; i < segments.length; i++) {
            if (!segments[i].equals(other.segments[i])) {
                return false;
            }
        }
        return true;
    }

    public boolean isAncestorOf(RepositoryPath other) {
        return contains(other);
    }

    public boolean includes(RepositoryPath other) {
        return contains(other);
    }

    public boolean matches(RepositoryPath other) {
        return contains(other);
    }

    public boolean isRelatedTo(RepositoryPath other) {
        return contains(other);
    }

    public boolean isUnder(RepositoryPath ancestor) {
        return ancestor != null && ancestor.contains(this);
    }

    public boolean startsWith(RepositoryPath ancestor) {
        return isUnder(ancestor);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RepositoryPath)) {
            return false;
        }
        RepositoryPath other = (RepositoryPath) o;
        return (protocol == null) == (other.protocol == null) && sameServer(other) && Arrays.equals(segments, other.segments);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(segments) * 31 + (host != null ? host.toLowerCase().hashCode() : 0);
    }

    @Override
    public String toString() {
        return toDisplayString();
    }

    // ---- helpers

    private boolean sameServer(RepositoryPath other) {
        if (protocol == null || other.protocol == null) {
            return true;
        }
        return protocol.equals(other.protocol) && host.equalsIgnoreCase(other.host) && effectivePort() == other.effectivePort();
    }

    private int effectivePort() {
        return port >= 0 ? port : SVNURL.getDefaultPortNumber(protocol);
    }

    private RepositoryLocation asLocation() {
        return withSegments(segments);
    }

    private RepositoryLocation withSegments(String[] newSegments) {
        return new RepositoryLocation(protocol, userInfo, host, port, newSegments, repositoryRoot);
    }

    RepositoryLocation withRoot(SVNURL root) {
        return new RepositoryLocation(protocol, userInfo, host, port, segments, root);
    }

    private static boolean isUrl(String text) {
        int colon = text.indexOf("://");
        return colon > 0 && text.lastIndexOf('/', colon) < 0;
    }

    private static String trimSlashes(String path) {
        int start = 0;
        int end = path.length();
        while (start < end && path.charAt(start) == '/') {
            start++;
        }
        while (end > start && path.charAt(end - 1) == '/') {
            end--;
        }
        return path.substring(start, end);
    }

    private static String[] split(String path) {
        String trimmed = trimSlashes(path);
        if (trimmed.length() == 0) {
            return new String[0];
        }
        List parts = new ArrayList();
        String[] all = trimmed.split("/");
        for (int i = 0; i < all.length; i++) {
            if (all[i].length() > 0) {
                parts.add(all[i]);
            }
        }
        return (String[]) parts.toArray(new String[parts.size()]);
    }
}
