/*
 * Keeps an ordered, mutable list of tree entries and searches it recursively. findParent,
 * findProject and getSortedArea walk the entries in list order, go down into nested groups and
 * sorted areas, and return the first match. Matching uses reference identity (==), so remove drops
 * only the first occurrence of that exact object. Callers see the entries only through an
 * unmodifiable view and change them through insert, add and remove.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A named group of the project manager tree. It holds projects, other groups and the sorted area in
 * the order the user arranged them; entries are told apart by identity.
 */
public final class ProjectGroup implements EntryFolder {
    /**
     * Holds TreeEntry objects in display order; insert does not reject duplicates.
     */
    private final List entries = new ArrayList();
    private String name;

    public ProjectGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void rename(String name) {
        this.name = name;
    }

    /**
     * The view shows later changes but rejects writes, so callers cannot get past the null check
     * in insert.
     */
    public List getEntries() {
        return Collections.unmodifiableList(entries);
    }

    public List getChildren() {
        return getEntries();
    }

    /**
     * The index follows List.add: 0 to size inclusive, otherwise IndexOutOfBoundsException; a null
     * entry is rejected before that.
     */
    public void insert(TreeEntry entry, int index) {
        Preconditions.checkNotNull(entry);
        entries.add(index, entry);
    }

    public void add(TreeEntry entry) {
        // Appends at the end: with 3 entries, the new one gets index 3.
        insert(entry, entries.size());
    }

    /**
     * Stops at the first identical entry; an entry that is not present is ignored without error.
     */
    public void remove(TreeEntry entry) {
        for (Iterator it = entries.iterator(); it.hasNext();) {
            if (it.next() == entry) {
                it.remove();
                return;
            }
        }
    }

    /**
     * Depth-first in list order: each child is checked as the entry itself, then as a sorted area
     * asked whether it contains the entry, then as a group searched recursively. The result is the
     * group or area that directly holds the entry.
     */
    public EntryGroup findParent(TreeEntry entry) {
        for (Iterator it = entries.iterator(); it.hasNext();) {
            final TreeEntry child = (TreeEntry) it.next();
            if (child == entry) {
                return this;
            }
            if (child.getArea() != null && child.getArea().contains(entry)) {
                return child.getArea();
            }
            if (child.getGroup() != null) {
                final EntryGroup parent = child.getGroup().findParent(entry);
                if (parent != null) {
                    return parent;
                }
            }
        }
        return null;
    }

    public ProjectParent parentOf(TreeEntry entry) {
        return findParent(entry);
    }

    /**
     * The project of this group or below that stands for the entry, or null.
     */
    public Project findProject(ProjectEntry entry) {
        for (Iterator it = entries.iterator(); it.hasNext();) {
            final TreeEntry child = (TreeEntry) it.next();
            Project found = null;
            // A project child matches only when its ProjectEntry is the same object; the scan of a
            // sorted area stops at its first match.
            if (child.getProject() != null) {
                found = child.getProject().getEntry() == entry ? child.getProject() : null;
            } else if (child.getGroup() != null) {
                found = child.getGroup().findProject(entry);
            } else if (child.getArea() != null) {
                for (Iterator ai = child.getArea().getProjects().iterator(); ai.hasNext() && found == null;) {
                    final Project project = (Project) ai.next();
                    found = project.getEntry() == entry ? project : null;
                }
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The sorted area in this group or below, or null when there is none.
     */
    public SortedArea getSortedArea() {
        for (Iterator it = entries.iterator(); it.hasNext();) {
            final TreeEntry child = (TreeEntry) it.next();
            // An area child is returned directly, while a group child is searched recursively, so
            // the first area in list order wins.
            final SortedArea area = child.getArea() != null ? child.getArea()
                : child.getGroup() != null ? child.getGroup().getSortedArea() : null;
            if (area != null) {
                return area;
            }
        }
        return null;
    }

    public Project getProject() {
        return null;
    }

    /**
     * Like Project, a group returns itself from only one of getProject, getGroup and getArea, and
     * the searches above use this to tell the kinds of entry apart.
     */
    public ProjectGroup getGroup() {
        return this;
    }

    public SortedArea getArea() {
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
