package talvatra;

class PathFilterModel extends TreeRowMatcher {
    final TransactionTreeView owner;

    PathFilterModel(TransactionTreeView view, BrowserTree browser) {
        super(browser);
        this.owner = view;
    }

    @Override
    protected MatcherFactory createMatcherFactory() {
        return new DelegatingMatcherFactory(new WildcardFilterFactory(this));
    }

    protected String keyOf(EntryNode n) {
        if (!(n instanceof RevisionTreeNode)) {
            return null;
        }
        RevisionTreeNode node = (RevisionTreeNode) n;
        return node.getNode().getMessage() + '\u0000' + node.getNode().getRevisionNumber();
    }

    @Override
    protected String toText(Object item) {
        return keyOf((EntryNode) item);
    }
}
