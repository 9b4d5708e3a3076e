package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A node of a {@link BrowserViews} tree: it wraps one node of the view's model and loads its
 * children from the view's children source the first time they are asked for, in the order of the
 * view's key extractor.
 */
public class TreeNode4 extends TreeNode3 {
    private final Object value;
    private final ChildrenSource childrenSource;
    private final Comparator order;
    private boolean loaded;

    TreeNode4(Object value, ChildrenSource childrenSource, Comparator order) {
        this.value = value;
        this.childrenSource = childrenSource;
        this.order = order;
    }

    /**
     * @return the model node this tree node shows
     */
    public Object getValue() {
        return value;
    }

    public Object getUserObject() {
        return getValue();
    }

    public Object getNode() {
        return getValue();
    }

    public TreePath getPath() {
        return getTreePath();
    }

    /**
     * @return the child tree nodes, loaded now if they were not yet
     */
    public List getChildren() {
        load();
        return getChildList();
    }

    public TreeNode getChildAt(int index) {
        load();
        return super.getChildAt(index);
    }

    public int getChildCount() {
        load();
        return super.getChildCount();
    }

    public int getIndex(TreeNode node) {
        load();
        return super.getIndex(node);
    }

    public boolean isLeaf() {
        return getChildCount() == 0;
    }

    public Enumeration children() {
        load();
        return super.children();
    }

    /**
     * Drops the loaded children, so they are loaded again from the children source.
     */
    void reload() {
        clearChildren();
        loaded = false;
    }

    public String toString() {
        return String.valueOf(value);
    }

    private void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        List values = new ArrayList(childrenSource.childrenOf(value));
        if (order != null) {
            Collections.sort(values, order);
        }
        for (Iterator i = values.iterator(); i.hasNext();) {
            addChildNode(new TreeNode4(i.next(), childrenSource, order));
        }
    }
}
