/*
 * Leaf node bound to a fixed RepositoryPath, with a free slot for user data. The private
 * constructor forces creation through create, which registers each new node with its NodeContext
 * before returning it.
 */
package talvatra;

/**
 * Leaf node that refers to a repository location and can carry arbitrary user data.
 */
public class WorkingNode extends BaseNode implements NamedLeaf {
    private final RepositoryPath location;
    private Object userData;

    public static WorkingNode create(NodeContext context, RepositoryPath location) {
        WorkingNode ret = new WorkingNode(context, location);
        context.register(ret);
        return ret;
    }

    private WorkingNode(NodeContext context, RepositoryPath location) {
        super(context);
        this.location = location;
    }

    @Override
    public RepositoryPath getLocation() {
        return location;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
