package talvatra;

class NodeTextRenderer extends TreeRowMatcher<TreeNode4> {
    final FileTreePanel owner;

    NodeTextRenderer(FileTreePanel owner, BrowserTree tree) {
        super(tree);

        this.owner = owner;
    }

    /**
     * Supplies the text rows are matched by; null for a missing node or a node without a value.
     */
    @Override
    protected String getNodeText(TreeNode4 node) {
        if (node == null) {
            return null;
        }

        ProjectNode element = (ProjectNode) node.getValue();
        return element != null ? element.getName() : null;
    }
}
