package talvatra;

/**
 * How a {@link TreeBuilder} matches the nodes of a tree to their values.
 */
final class TreeOptions {
    /**
     * No value source: a node stands for the value its children model orders equal to it.
     */
    static final ProjectTreeListener DEFAULT = null;

    private TreeOptions() {
    }
}
