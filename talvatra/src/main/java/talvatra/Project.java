package talvatra;

/**
 * A project as an entry of the project manager tree: it stands for one configured project.
 */
public final class Project implements LeafEntry, ItemValue {
    private final ProjectEntry entry;

    public Project(ProjectEntry entry) {
        this.entry = Preconditions.checkNotNull(entry);
    }

    public ProjectEntry getEntry() {
        return entry;
    }

    public String getName() {
        return entry.getName();
    }

    public TreeItem getObject() {
        return getEntry();
    }

    public Project getProject() {
        return this;
    }

    public ProjectGroup getGroup() {
        return null;
    }

    public SortedArea getArea() {
        return null;
    }

    @Override
    public String toString() {
        return getName();
    }
}
