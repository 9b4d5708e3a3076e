package talvatra;

import java.util.Comparator;

/**
 * The order in which the log cache keeps the changed paths of an entry: by path, so a directory
 * comes before the paths below it, then by action.
 */
final class ChangeOrder {

    public static final Comparator<CachedChangedPath> ORDER = new Comparator<CachedChangedPath>() {
        public int compare(CachedChangedPath path1, CachedChangedPath path2) {
            String p1 = path1.getPath() != null ? path1.getPath() : "";
            String p2 = path2.getPath() != null ? path2.getPath() : "";
            int result = p1.compareTo(p2);
            return result != 0 ? result : path1.getType() - path2.getType();
        }
    };

    private ChangeOrder() {
    }
}
