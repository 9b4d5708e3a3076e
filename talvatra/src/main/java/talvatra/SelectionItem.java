package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A repository item chosen in the repository browser: its path and whether it is a directory.
 */
public final class SelectionItem {
    private final PathNode path;
    private final boolean container;

    public SelectionItem(PathNode path, boolean container) {
        this.path = Preconditions.checkNotNull(path);
        this.container = container;
    }

    /**
     * @return the paths of the items, in order
     */
    public static List<RepositoryPath> pathsOf(List items) {
        List<RepositoryPath> paths = new ArrayList<RepositoryPath>(items.size());
        for (Iterator i = items.iterator(); i.hasNext();) {
            paths.add(((SelectionItem) i.next()).getPath());
        }
        return paths;
    }

    public PathNode getPath() {
        return path;
    }

    public PathNode getEntry() {
        return getPath();
    }

    /**
     * @return true for a directory
     */
    public boolean isContainer() {
        return container;
    }

    public boolean isDirectory() {
        return isContainer();
    }
}
