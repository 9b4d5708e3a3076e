/*
 * Converts RepoPath objects to Path by wrapping each one in a new WrappedPath.
 */
package talvatra;

import com.miratra.openapi.talvatra.file.Path;

public class PathConverter implements Converter {
    public Path toPath(RepoPath path) {
        return new WrappedPath(path);
    }

    public Object convert(Object object) {
        // Any argument that is not a RepoPath fails the cast with ClassCastException.
        return toPath((RepoPath) object);
    }
}
