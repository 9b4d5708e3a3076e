package talvatra;

/**
 * A directory node of a changed-paths tree that keeps the leaves created in it.
 */
public interface NodeContext {
    void register(WorkingNode node);
}
