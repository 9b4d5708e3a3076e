/*
 * Follows a path back through copy history. Each updateRoot call, given one log entry, moves root
 * to its copy source when a changed path in that entry covers root and was copied from elsewhere.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class RootPathResolver implements LogEntryConsumer {

    private String root;

    public RootPathResolver(String root) {
        this.root = root;
    }

    public void updateRoot(CachedLogEntry entry) {
        // Start at the most nested paths and go upwards from there until we find one containing root.
        List paths = new ArrayList(entry.getChangedPaths());
        Collections.sort(paths, ChangeOrder.ORDER);
        Collections.reverse(paths);

        for (Iterator it = paths.iterator(); it.hasNext();) {
            CachedChangedPath changedPath = (CachedChangedPath)it.next();

            // Non-null when root lies at or below the changed path. For example, root /trunk/a/b
            // with /trunk copied from /branches/x gives a/b, so root becomes /branches/x/a/b.
            String path = LogPathUtils.relativePath(changedPath.getPath(), root);
            String copy_path = changedPath.getCopyFromPath();
            if (path != null && copy_path != null) {
                root = LogPathUtils.join(copy_path, path);
                break;
            }
        }
    }

    public String getRoot() {
        return root;
    }
}
