package talvatra;

/**
 * A leaf of a changed-paths tree: it belongs to the directory node it was created in and is named
 * after the last segment of its location.
 */
public abstract class BaseNode implements NamedNode {
    private final NodeContext context;

    protected BaseNode(NodeContext context) {
        this.context = Preconditions.checkNotNull(context);
    }

    public abstract RepositoryPath getLocation();

    public String getName() {
        return getLocation().getName();
    }

    /**
     * @return the directory node the leaf belongs to
     */
    public Object getParent() {
        return context;
    }
}
