package talvatra;

/**
 * A path below a root, under the name the log trees, externals and watched folders use; the same
 * value as RepositoryPath (see there).
 */
public class PathNode extends RepositoryPath {

    PathNode(String protocol, String userInfo, String host, int port, String[] segments, org.tmatesoft.svn.core.SVNURL root) {
        super(protocol, userInfo, host, port, segments, root);
    }

    public static RepositoryLocation create(RepositoryPath parent, String name) {
        return parent.child(name);
    }

    public static RepositoryLocation getPath(String path) {
        return of(path);
    }
}
