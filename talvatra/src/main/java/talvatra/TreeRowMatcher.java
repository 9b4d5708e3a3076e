/*
 * Matches tree rows against a typed key. A subclass turns a node into text. Each row's last path
 * component is converted and tested with a RowMatcher that a TextMatcherFactory with default
 * options builds from the key.
 */
package talvatra;

import javax.swing.tree.TreePath;

public abstract class TreeRowMatcher {
    private final BrowserTree tree;

    protected abstract String toText(Object object);

    public TreeRowMatcher(BrowserTree tree) {
        Preconditions.checkNotNull(tree);

        this.tree = tree;
    }

    public int getRowCount() {
        return tree.getRowCount();
    }

    public RowMatcher createMatcher(String key) {
        return createMatcherFactory().create(key);
    }

    /**
     * Override this to change matching options. createMatcher asks for a new factory on every
     * call.
     */
    protected MatcherFactory createMatcherFactory() {
        return new TextMatcherFactory(MatchOptions.DEFAULT);
    }

    public boolean matchesRow(RowMatcher matcher, int row) {
        TreePath path = tree.getPathForRow(row);

        // A path with a single component is the root, so the root row never matches.
        if (path.getPathCount() == 1) {
            return false;
        }

        Object object = path.getLastPathComponent();

        // A null node or null text counts as no match instead of reaching the matcher.
        if (object == null) {
            return false;
        }

        String text = toText(object);

        if (text == null) {
            return false;
        }

        return matcher.matches(text);
    }
}
