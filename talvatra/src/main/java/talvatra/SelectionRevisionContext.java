/*
 * RevisionContext whose selection is set through setSelection instead of being read from a tree.
 * The other answers come from the layout and formatter providers taken from a
 * RevisionChooserContext.
 */
package talvatra;

public final class SelectionRevisionContext implements RevisionContext {
    private final LayoutProvider repositoryHolder;
    private final FormatterProvider contextHolder;
    /**
     * Null until setSelection is called, and while null, getSelectedTarget returns null.
     */
    private RevisionLocation selection;

    public SelectionRevisionContext(RevisionChooserContext context) {
        this.repositoryHolder = context.getRepositoryHolder();
        this.contextHolder = context.getContextHolder();
    }

    public RevisionLocation getSelection() {
        return this.selection;
    }

    public RepositoryLocation getSelectedTarget() {
        if (this.repositoryHolder == null || this.selection == null) {
            return null;
        }
        return this.repositoryHolder.getParentUrl(this.selection.getLocation());
    }

    public LabelProvider2 getFormatter() {
        if (this.repositoryHolder == null) {
            // Without a layout provider, paths use the default formatter; otherwise a new
            // LayoutLabelProvider is built on each call.
            return PathFormatter2.DEFAULT;
        }
        return new LayoutLabelProvider(this.repositoryHolder.getLayoutStore());
    }

    public MessageFormatter getFormatterContext() {
        return this.contextHolder.getFormatter();
    }

    public BranchTagResolver getRevisionInfo(RepositoryLocation path) {
        if (this.repositoryHolder == null) {
            // Null without a layout provider or when no layout matches the path.
            return null;
        }
        TagBranchLayout layout = this.repositoryHolder.getLayoutStore().getLayout(path, true);
        return layout != null ? layout.getResolver() : null;
    }

    public void setSelection(RevisionLocation selection) {
        this.selection = selection;
    }
}
