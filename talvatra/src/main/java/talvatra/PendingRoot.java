package talvatra;

import java.io.File;

/**
 * A change the file monitor reported below a watched working-copy root and that no scan has
 * picked up yet: the root, the changed path relative to it, and the depth the change reaches.
 */
public final class PendingRoot {
    private final File rootPath;
    private final PathNode path;
    private final Depth depth;

    public PendingRoot(File rootPath, PathNode path, Depth depth) {
        this.rootPath = Preconditions.checkNotNull(rootPath);
        this.path = Preconditions.checkNotNull(path);
        this.depth = depth;
    }

    public File getRootPath() {
        return rootPath;
    }

    public PathNode getPath() {
        return path;
    }

    public Depth getDepth() {
        return depth;
    }

    public boolean equals(Object o) {
        if (!(o instanceof PendingRoot))
            return false;
        PendingRoot other = (PendingRoot) o;
        return rootPath.equals(other.rootPath) && path.equals(other.path)
            && (depth == null ? other.depth == null : depth.equals(other.depth));
    }

    public int hashCode() {
        return rootPath.hashCode() * 31 + path.hashCode();
    }

    public String toString() {
        return rootPath + ":" + path + " (" + depth + ")";
    }
}
