/*
 * Exposes a RepoPath as a Path, delegating relative path, file, text, equality and hash to it.
 */
package talvatra;

import com.miratra.openapi.talvatra.file.Path;

import java.io.File;

public class WrappedPath implements Path {
    private final RepoPath delegate;

    /**
     * Protected, so only subclasses and same-package code such as PathConverter create instances;
     * the delegate must be non-null.
     */
    protected WrappedPath(RepoPath delegate) {
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    public final String getRelativePath() {
        return delegate.getRelativePath();
    }

    public final File getFile() {
        return delegate.getFile();
    }

    public String toString() {
        return delegate.toString();
    }

    public boolean equals(Object o) {
        if (!(o instanceof WrappedPath)) {
            return false;
        }
        // Two wrappers are equal exactly when their delegates are, which matches hashCode below.
        return delegate.equals(((WrappedPath) o).delegate);
    }

    public int hashCode() {
        return delegate.hashCode();
    }
}
