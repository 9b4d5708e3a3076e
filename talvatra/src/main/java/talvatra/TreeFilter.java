package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Filter implementation that lists the items below the selected group of a tree.
 */
final class TreeFilter implements TreeSelectionListener {

    /**
     * The view registered as tree selection listener.
     */
    private final TreeViewPanel treeView;

    /**
     * The filter test logic of the tag browser.
     */
    private final TagBrowserDelegate filterTester;

    /**
     * Panel with filters to select in trees.
     */
    private final SearchableList filterPanel;

    /**
     * Determines if the items of the groups should be included.
     */
    private boolean includeChildren;

    /**
     * Determines if selectable child groups should be included.
     */
    private boolean includeMatches;

    /**
     * Determines if children of deeper depths should be included.
     */
    private boolean recursive;

    /**
     * The items used to filter the nodes.
     */
    private List filteredItems;

    /**
     * Creates a filter for the given tree view.
     *
     * @param treeView     the tree view being filtered.
     * @param filterChain  the filter for filter entries
     * @param filterTester the filter test logic of the tag browser.
     */
    public TreeFilter(TreeViewPanel treeView, FilteredColumnModel filterChain, TagBrowserDelegate filterTester) {
        // filteredItems stays null until the first selection update.
        this.treeView = treeView;
        this.filterTester = filterTester;
        treeView.getTree().addTreeSelectionListener(this);
        this.filterPanel = SearchableList.create(new FilterProvider(this), filterChain, "Filter");
    }

    public void valueChanged(TreeSelectionEvent e) {
        updateFilter();
    }

    /**
     * Defines if the items of the groups should be included in the filtered items.
     *
     * @param value if items should be included.
     */
    public void setIncludeChildren(boolean value) {
        // These setters do not refresh anything. They take effect on the next updateFilter.
        includeChildren = value;
    }

    /**
     * Defines if selectable child groups should be included in the filtered items.
     *
     * @param value if child groups should be included.
     */
    public void setIncludeMatches(boolean value) {
        includeMatches = value;
    }

    /**
     * Defines if matches of all recursive children of current selection
     * should be included in the filter list.
     *
     * @param value if children should be added.
     */
    public void setRecursive(boolean value) {
        recursive = value;
    }

    /**
     * Updates the entries in the filter's list.
     */
    public void updateFilter() {
        final TreeNode3 node = PathUtil.getSelectedNode(treeView.getTree());
        // No selection, or a node of another type, yields an empty list.
        if (!(node instanceof TagTreeNode)) {
            // could happen
            setFilteredItems(Collections.emptyList());
            return;
        }
        final TagTreeNode selected = (TagTreeNode) node;
        final ItemGroup group = selected.getItem();

        final ArrayList items = new ArrayList();
        // collect matches of current level
        collectMatches(group, items, includeMatches, includeChildren, recursive);
        setFilteredItems(items);
    }

    public JComponent getComponent() {
        return filterPanel.getListComponent();
    }

    private void setFilteredItems(List items) {
        // Every change of the list refreshes the filter panel.
        this.filteredItems = items;
        filterPanel.refresh();
    }

    final List filter(String filter, boolean caseSensitive) {
        if (filteredItems == null) {
            // could happen on very first filtering
            return Collections.emptyList();
        }
        // A null matcher returns all items as an unmodifiable view. Otherwise the items whose
        // names match are returned, keeping their order.
        final TextMatcher matcher = new TextMatcherFactory(new MatchOptions(caseSensitive)).create(filter);
        if (matcher == null) {
            return Collections.unmodifiableList(filteredItems);
        }

        final ArrayList result = new ArrayList(filteredItems.size());
        for (Iterator i = filteredItems.iterator(); i.hasNext();) {
            final NamedItem item = (NamedItem) i.next();
            if (matcher.matches(item.getName())) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * The order is selectable child groups, then the group's items, then each child recursively,
     * depth-first. For example, with G holding item x and a selectable child C holding item y, the
     * result is [C, x, y]. Recursion covers every child, selectable or not.
     */
    private void collectMatches(ItemGroup group, List list, boolean includeMatches, boolean includeChildren, boolean recursive) {
        final List children = group.getChildren();
        if (includeMatches) {
            for (Iterator i = children.iterator(); i.hasNext();) {
                final ItemGroup child = (ItemGroup) i.next();
                if (filterTester.isSelectable(child)) {
                    list.add(child);
                }
            }
        }
        if (includeChildren) {
            list.addAll(group.getItems());
        }
        if (!recursive) {
            return;
        }

        // add all recursive children
        for (Iterator i = children.iterator(); i.hasNext();) {
            final ItemGroup child = (ItemGroup) i.next();
            collectMatches(child, list, includeMatches, includeChildren, recursive);
        }
    }
}
