/*
 * Adds file-or-directory type information, taken from the location entry it wraps, to a
 * WrappedPath.
 */
package talvatra;

import com.miratra.openapi.talvatra.file.TypedPath;

public class TypedWrappedPath extends WrappedPath implements TypedPath {
    private final LocationEntry2 entry;

    public TypedWrappedPath(LocationEntry2 entry) {
        super(entry.getLocation());
        this.entry = entry;
    }

    public boolean isFile() {
        // Anything the entry does not report as a directory counts as a file.
        return !entry.isDirectory();
    }

    public boolean isDirectory() {
        return entry.isDirectory();
    }

    public boolean equals(Object o) {
        if (!super.equals(o) || !(o instanceof TypedWrappedPath)) {
            return false;
        }
        // Equal only with the same underlying path and the same directory flag. The inherited hash
        // stays consistent because it depends on the path alone.
        return entry.isDirectory() == ((TypedWrappedPath) o).entry.isDirectory();
    }
}
