package talvatra;

/**
 * Revision context of the merge dialog's log browser: the selection is read from the source
 * chooser on every call, and the layouts and formatters come from the project context.
 */
final class LocationLogContext implements RevisionContext {
    private final LocationChooser chooser;
    private final Context context;

    LocationLogContext(LocationChooser chooser, Context context) {
        this.chooser = chooser;
        this.context = context;
    }

    public RevisionLocation getSelection() throws InvalidFormatException {
        return this.chooser.getSelection();
    }

    /**
     * Null when nothing valid is chosen.
     */
    public RepositoryLocation getSelectedTarget() {
        try {
            RevisionLocation selection = getSelection();
            return selection != null ? this.context.getParentUrl(selection.getLocation()) : null;
        } catch (InvalidFormatException e) {
            return null;
        }
    }

    public LabelProvider2 getFormatter() {
        return new LayoutAwareLabelProvider(this.context);
    }

    public MessageFormatter getFormatterContext() {
        return this.context.getFormatter();
    }

    /**
     * Null when no tag/branch layout matches the location.
     */
    public BranchTagResolver getRevisionInfo(RepositoryLocation location) {
        TagBranchLayout layout = this.context.getLayoutStore().getLayout(location, true);
        return layout != null ? layout.getResolver() : null;
    }
}
