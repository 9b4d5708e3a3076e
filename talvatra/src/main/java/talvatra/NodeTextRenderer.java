/*
 * Supplies the text a tree row matcher compares: the name of the ProjectNode held by a tree node,
 * or null when the node or its value is null.
 */
package talvatra;

class NodeTextRenderer extends TreeRowMatcher {
    final FileTreePanel owner;

    NodeTextRenderer(FileTreePanel owner, BrowserTree tree) {
        super(tree);

        this.owner = owner;
    }

    protected String getNodeText(TreeNode4 node) {
        if (node == null) {
            return null;
        }

        ProjectNode element = (ProjectNode) node.getValue();
        return element != null ? element.getName() : null;
    }

    protected String toText(Object value) {
        return getNodeText((TreeNode4) value);
    }
}
