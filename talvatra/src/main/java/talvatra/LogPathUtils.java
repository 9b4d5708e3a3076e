package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * Repository paths as the log cache stores them: '/'-separated, normalized without leading or
 * trailing '/', the repository root being "".
 */
final class LogPathUtils {

    private LogPathUtils() {
    }

    /** "/trunk/a/" gives "trunk/a", "/" gives "", null stays null. */
    @Nullable
    public static String normalize(@Nullable String path) {
        if (path == null) {
            return null;
        }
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

    /** The base that a normalized path gives to paths relative to it: "trunk" gives "/trunk", "" gives "/". */
    @Nullable
    public static String normalizeRoot(@Nullable String path) {
        return path == null ? null : "/" + normalize(path);
    }

    /** The directory holding a normalized path: "trunk/a.txt" gives "trunk", "trunk" and "" give "". */
    public static String parentDirectory(String path) {
        int index = path.lastIndexOf('/');
        return index < 0 ? "" : path.substring(0, index);
    }

    /** The deepest directory holding both normalized paths: "trunk/a" and "trunk/b/c" give "trunk". */
    public static String commonParent(String path1, String path2) {
        String[] parts1 = path1.length() == 0 ? new String[0] : path1.split("/");
        String[] parts2 = path2.length() == 0 ? new String[0] : path2.split("/");
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < parts1.length && i < parts2.length && parts1[i].equals(parts2[i]); i++) {
            if (i > 0) {
                result.append('/');
            }
            result.append(parts1[i]);
        }
        return result.toString();
    }

    /**
     * The path of child below parent, both taken normalized: "trunk" and "/trunk/a" give "a", equal
     * paths give "", a child outside parent gives null.
     */
    @Nullable
    public static String relativePath(String parent, String child) {
        parent = normalize(parent);
        child = normalize(child);
        if (parent.length() == 0) {
            return child;
        }
        if (parent.equals(child)) {
            return "";
        }
        return child.startsWith(parent + "/") ? child.substring(parent.length() + 1) : null;
    }

    /** "/cache" and "a/b" give "/cache/a/b"; an empty part gives the other. */
    public static String join(String parent, String child) {
        if (child == null || normalize(child).length() == 0) {
            return parent;
        }
        if (parent.length() == 0) {
            return child;
        }
        return (parent.endsWith("/") ? parent : parent + "/") + normalize(child);
    }

    /** The parent of an absolute or relative path: "/a/b" gives "/a", "/a" gives "/", "a" and "/" give "". */
    public static String parentOf(String path) {
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        int index = path.lastIndexOf('/');
        return index < 0 ? "" : index == 0 ? "/" : path.substring(0, index);
    }
}
