package talvatra;

/**
 * How a {@link BrowserViews} lays out its directory tree and file table; TREE shows the tree
 * beside the table.
 */
public enum ViewMode {
    TREE
}
