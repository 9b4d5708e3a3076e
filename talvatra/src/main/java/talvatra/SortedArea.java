package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The place of the project manager tree that new projects are inserted into. Its projects are kept
 * in the order of their names, wherever they were put.
 */
public final class SortedArea implements DefaultEntryGroup {
    private static final Comparator BY_NAME = new Comparator() {
        public int compare(Object o1, Object o2) {
            return String.CASE_INSENSITIVE_ORDER.compare(((Project) o1).getName(), ((Project) o2).getName());
        }
    };

    private final List projects = new ArrayList();

    public List getProjects() {
        return Collections.unmodifiableList(projects);
    }

    public List getLeaves() {
        return getProjects();
    }

    public List getEntries() {
        return getProjects();
    }

    public boolean contains(TreeEntry entry) {
        return indexOf(entry) >= 0;
    }

    /**
     * Puts the project into the area; the area sorts it in by its name.
     */
    public void insert(Project project, int index) {
        Preconditions.checkNotNull(project);
        Preconditions.checkState(!contains(project));
        projects.add(Math.max(0, Math.min(index, projects.size())), project);
        Collections.sort(projects, BY_NAME);
    }

    public void insert(LeafEntry leaf, int index) {
        insert((Project) leaf, index);
    }

    public void remove(LeafEntry leaf) {
        final int index = indexOf(leaf);
        if (index >= 0) {
            projects.remove(index);
        }
    }

    /**
     * Takes the project out of the area, as the move actions do before they place it beside the
     * area.
     */
    public void add(Project project) {
        remove(project);
    }

    public Project getProject() {
        return null;
    }

    public ProjectGroup getGroup() {
        return null;
    }

    public SortedArea getArea() {
        return this;
    }

    private int indexOf(TreeEntry entry) {
        for (int i = 0; i < projects.size(); i++) {
            if (projects.get(i) == entry) {
                return i;
            }
        }
        return -1;
    }
}
