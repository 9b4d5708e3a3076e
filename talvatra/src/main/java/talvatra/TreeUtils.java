/*
 * Helpers for a tree whose inner nodes are TreeNode and whose leaves are NamedLeaf, both linked
 * upward through getParent. They climb to the root, look up a direct leaf or child by exact name,
 * resolve a RepositoryPath one segment at a time from the root, reduce a set of nodes to its
 * topmost members, and gather all leaves below a node. Lookups return null when a name is absent.
 */
package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class TreeUtils {
    /**
     * A start that is not a TreeNode is replaced by its parent, which must be one; then parents
     * are followed until one has none.
     */
    public static TreeNode root(NamedNode node) {
        Checks.assertNotNull(node);

        TreeNode ret;
        if (node instanceof TreeNode)
            ret = (TreeNode)node;
        else
            ret = (TreeNode)node.getParent();

        for (; ret.getParent() != null; ret = (TreeNode)ret.getParent()) {
        }

        return ret;
    }

    /**
     * Linear scan for the first leaf with exactly this name; the name is one segment, so it must
     * be non-null and free of '/'.
     */
    public static NamedLeaf findLeaf(TreeNode parent, String name) {
        Checks.assertNotNull(parent);
        Checks.assertNotNull((Object)name);
        Checks.assertTrue(!Strings.containsChar(name, '/'));

        for (Iterator iterator = parent.getLeaves().iterator(); iterator.hasNext();) {
            NamedLeaf leaf = (NamedLeaf)iterator.next();

            if (CompareUtils.equalsNullSafe((Object)leaf.getName(), (Object)name))
                return leaf;
        }

        return null;
    }

    /**
     * Same as findLeaf, but over child nodes, so a leaf with this name is not found.
     */
    public static TreeNode findChildNode(TreeNode parent, String name) {
        Checks.assertNotNull(parent);
        Checks.assertNotNull((Object)name);
        Checks.assertTrue(!Strings.containsChar(name, '/'));

        for (Iterator iterator = parent.getChildNodes().iterator(); iterator.hasNext();) {
            TreeNode child = (TreeNode)iterator.next();

            if (CompareUtils.equalsNullSafe((Object)child.getName(), (Object)name))
                return child;
        }

        return null;
    }

    /**
     * Recurses to the parent path first. The ancestor with no parent stands for root itself, and
     * its name is never compared; each later segment is looked up among child nodes.
     */
    public static TreeNode find(TreeNode root, RepositoryPath path) {
        Checks.assertNotNull(root);
        Checks.assertNotNull(path);

        RepositoryPath location = path.getParent();
        if (location == null)
            return root;
        else {
            TreeNode node = find(root, location);
            if (node == null)
                return null;
            else
                return findChildNode(node, path.getName());
        }
    }

    /**
     * Reduces the given nodes to those that have no ancestor in the set.
     */
    public static Set minimize(Set nodes) {
        // The result does not depend on iteration order: a node whose ancestor is already kept is
        // skipped, and a new node evicts the kept descendants. Example: iterating a/b, c, a keeps
        // a/b and c, then a evicts a/b, giving {a, c}.
        Set ret = new HashSet(nodes.size());

        nodes:
        for (Iterator iterator = nodes.iterator(); iterator.hasNext();) {
            NamedNode node = (NamedNode)iterator.next();

            if (hasAncestorIn(node, ret))
                continue nodes;

            for (Iterator memberIterator = ret.iterator(); memberIterator.hasNext();) {
                NamedNode member = (NamedNode)memberIterator.next();

                if (isAncestor(node, member))
                    memberIterator.remove();
            }

            ret.add(node);
        }

        return ret;
    }


    /**
     * Collects only leaves at any depth; parent and the inner nodes are left out.
     */
    public static Set collectAll(TreeNode parent) {
        Set ret = new HashSet();

        addAllDescendants(parent, ret);

        return ret;
    }

    /**
     * Strict ancestors only, because the walk starts at the node's parent.
     */
    private static boolean hasAncestorIn(NamedNode node, Set member) {
        for (NamedNode m = (NamedNode)node.getParent(); m != null; m = (NamedNode)m.getParent()) {
            if (member.contains(m))
                return true;
        }

        return false;
    }

    /**
     * True when node is a strict ancestor of member.
     */
    private static boolean isAncestor(NamedNode node, NamedNode member) {
        for (NamedNode m = (NamedNode)member.getParent(); m != null; m = (NamedNode)m.getParent()) {
            if (m == node)
                return true;
        }

        return false;
    }

    private static void addAllDescendants(TreeNode node, Set items) {
        items.addAll(node.getLeaves());

        for (Iterator iterator = node.getChildNodes().iterator(); iterator.hasNext();) {
            addAllDescendants((TreeNode)iterator.next(), items);
        }
    }
}
