/*
 * Supplies the row text for type-to-find in the revision table: each ChangeEntry row is matched by
 * its location's message, using the shared ValueFactories matcher factory.
 */
package talvatra;

class RevisionListModel extends AbstractRowRenderer {
    final RevisionChooserDialog dialog;

    RevisionListModel(RevisionChooserDialog revisionChooserDialog, TreeComponent treeComponent) {
        super(treeComponent);
        this.dialog = revisionChooserDialog;
    }

    @Override
    protected MatcherFactory getValueFactory() {
        return ValueFactories.INSTANCE;
    }

    protected String getRevisionLabel(ChangeEntry entry) {
        return entry.getLocation().getMessage();
    }

    @Override
    protected String toText(Object value) {
        return getRevisionLabel((ChangeEntry) value);
    }
}
