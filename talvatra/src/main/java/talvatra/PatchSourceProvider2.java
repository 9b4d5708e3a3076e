/*
 * Serves revision data to a repository diff panel. The current selection comes from whichever of
 * the source and target trees is active. The derived target is the parent URL the layout provider
 * gives for that selection. The branch and tag resolver comes from the layout provider's layout
 * store. Each getter returns null when the layout provider is absent or the selection cannot be
 * parsed.
 */
package talvatra;

class PatchSourceProvider2 implements RevisionContext {

    final RepositoryTree source;

    final RepositoryTree target;

    final LayoutProvider diffOptions;

    final LabelProvider2 revisionRange;

    final RevisionChooserContext workingCopy;

    final RepositoryDiffPanel owner;

    PatchSourceProvider2(RepositoryDiffPanel repositoriesDiffTab, RepositoryTree source, RepositoryTree target, LayoutProvider mainSettings,
                         LabelProvider2 revisionRange, RevisionChooserContext workingCopy) {
        this.owner = repositoriesDiffTab;
        this.source = source;
        this.target = target;
        this.diffOptions = mainSettings;
        this.revisionRange = revisionRange;
        this.workingCopy = workingCopy;
    }

    public RevisionLocation getSelection() {
        try {
            // The target tree is used whenever the source tree is not active.
            return this.source.isActive() ? this.source.getSelectedRevision(false) : this.target.getSelectedRevision(false);
        } catch (InvalidFormatException e) {
            // An unparsable revision is reported as no selection rather than thrown.
            return null;
        }
    }

    public RepositoryLocation getSelectedTarget() {
        RevisionLocation selection = getSelection();
        // Returns null when either the layout provider or the selection is missing.
        return this.diffOptions != null && selection != null ? this.diffOptions.getParentUrl(selection.getLocation()) : null;
    }

    public LabelProvider2 getFormatter() {
        return this.revisionRange;
    }

    public MessageFormatter getFormatterContext() {
        return this.workingCopy.getContextHolder().getFormatter();
    }

    public BranchTagResolver getRevisionInfo(RepositoryLocation location) {
        TagBranchLayout tagBranch = null;
        tagBranch = this.diffOptions != null ? this.diffOptions.getLayoutStore().getLayout(location, true) : null;
        // Returns null when there is no layout provider or when no layout exists for the location.
        return tagBranch != null ? tagBranch.getResolver() : null;
    }

}
