/*
 * A path filter that rejects only the shared placeholder row, by identity, and accepts every other
 * path.
 */
package talvatra;

import javax.swing.tree.TreePath;

class NotPlaceholderFilter implements TreePathFilter {
    final MenuTreeEditor owner;

    NotPlaceholderFilter(MenuTreeEditor owner) {
        this.owner = owner;
    }

    public boolean accept(TreePath path) {
        return path.getLastPathComponent() != MenuEntry.PLACEHOLDER;
    }
}
