/*
 * Fixed pair of a path and a recursive flag passed to RequestDispatcher; without equals or
 * hashCode, two requests for the same path are distinct.
 */
package talvatra;

public final class WatchRequest {
    private final AbsolutePath path;
    private final boolean recursive;

    public WatchRequest(AbsolutePath path, boolean recursive) {
        this.path = path;
        this.recursive = recursive;
    }

    @Override
    public String toString() {
        return this.path.getPath() + " (recursive=" + this.recursive + ")";
    }

    public AbsolutePath getPath() {
        return this.path;
    }

    public boolean isRecursive() {
        return this.recursive;
    }
}
