/*
 * Implements RevisionContext by delegating to four collaborators fixed at construction. The tree
 * supplies the selection, the layout provider derives the parent URL and the branch/tag resolver,
 * and the formatter providers are passed through. Nothing beyond these references is kept, so
 * every call asks the collaborators again.
 */
package talvatra;

final class CachedRevisionContext implements RevisionContext {
    final RepositoryTree selectionProvider;
    final LayoutProvider repositoryHolder;
    final LabelProvider2 formatter;
    final FormatterProvider contextHolder;

    CachedRevisionContext(RepositoryTree repositoryTree, LayoutProvider repositoryLayoutProvider, LabelProvider2 repositoryFormatProvider, FormatterProvider revisionFormatterProvider) {
        this.selectionProvider = repositoryTree;
        this.repositoryHolder = repositoryLayoutProvider;
        this.formatter = repositoryFormatProvider;
        this.contextHolder = revisionFormatterProvider;
    }

    /**
     * An InvalidFormatException from resolveTarget is swallowed and reported as null, so callers
     * see no selection instead of an exception.
     */
    public RevisionLocation getSelection() {
        try {
            return this.selectionProvider.resolveTarget(false);
        } catch (InvalidFormatException e) {
            return null;
        }
    }

    public RepositoryLocation getSelectedTarget() {
        RepositoryLocation target = null;
        RevisionLocation revision = getSelection();
        if (!(this.repositoryHolder == null || revision == null)) {
            target = this.repositoryHolder.getParentUrl(revision.getLocation());
        }
        return target;
    }

    public LabelProvider2 getFormatter() {
        return this.formatter;
    }

    public MessageFormatter getFormatterContext() {
        return this.contextHolder.getFormatter();
    }

    /**
     * Returns null when there is no layout provider or when the layout lookup for the location
     * finds nothing.
     */
    public BranchTagResolver getRevisionInfo(RepositoryLocation location) {
        TagBranchLayout layout = this.repositoryHolder != null ? this.repositoryHolder.getLayoutStore().getLayout(location, true) : null;
        return layout != null ? layout.getResolver() : null;
    }
}
