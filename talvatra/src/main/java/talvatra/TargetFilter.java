/*
 * Supplies a tree's children, keeping only nodes that may serve as a copy or move target.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TargetFilter implements ChildListProvider {
    private final TreeWalker walker = new TreeWalker(new TreeBuilder());

    public List getChildren(NodeInfo parent) {
        // Copies the walker's children into a new list, so removals do not touch the walker's own
        // collection.
        List children = new ArrayList(walker.getChildren(parent));
        Iterator iterator = children.iterator();

        while(iterator.hasNext()) {
            if (!this.isSelectable((NodeInfo)iterator.next())) {
                iterator.remove();
            }
        }

        return children;
    }

    // Only versioned nodes that are neither added nor deleted can be chosen as target
    private boolean isSelectable(NodeInfo node) {
        if (!node.isVersioned()) {
            return false;
        } else {
            NodeKind2 kind = node.getKind();
            return kind.isVersioned() && kind != NodeKind2.ADDED && kind != NodeKind2.DELETED;
        }
    }

    /**
     * Untyped overload for callers that pass Object; a non-NodeInfo argument fails the cast with
     * ClassCastException.
     */
    public List getChildren(Object parent) {
        return this.getChildren((NodeInfo)parent);
    }
}
