/*
 * Action that starts a dry merge at a revision position taken from the current selection: either
 * the selected merge row or the selected table item. init wires the views and registers listeners
 * on model events, tree selection and table selection, and each listener calls refreshState so
 * enablement follows the selection. canExecute and execute resolve the start position the same
 * way. execute then passes a revision request and a skip-preview flag to the updater.
 */
package talvatra;

final class DryMergeAction extends Action2 {
    private final ValueSource parent;
    private final RepoInfo repoContext;
    private final RevisionGraphUpdater mergeRunner;
    private final ByteCountListener location;
    private BrowserViews view;
    private ViewPane previewToggle;
    private ViewPane treeNodeCondition;
    private ViewPane rowCondition;
    private MergePreviewPanel selectionModel;

    public DryMergeAction(ValueSource parent,
            RepoInfo repoContext,
            RevisionGraphUpdater mergeRunner,
            ByteCountListener location) {
        this.parent = parent;
        this.repoContext = repoContext;
        this.mergeRunner = mergeRunner;
        this.location = location;
    }

    @Override
    public void execute() {
        final FixedRevisionLocation start = resolveSourcePosition();
        final RepositoryLocation repository = repoContext.getRepository();
        // The repository location fills both of the last two request slots.
        final RevisionRequest request = new RevisionRequest(
                start,
                repoContext.getRoot(),
                repository,
                repository);
        // previewToggle is set only by init, so init must run before execute.
        final boolean skipPreview = !previewToggle.isActive();
        mergeRunner.updateRevision(request, skipPreview, location, parent);
    }

    @Override
    protected boolean canExecute() {
        return super.canExecute()
                && resolveSourcePosition() != null;
    }

    /**
     * Must be called before the action is used. The final refreshState call aligns the enabled
     * state with the current selection at once, without waiting for the first event.
     */
    public void init(
            BrowserViews view,
            ViewPane previewToggle,
            ViewPane treeNodeCondition,
            MergePreviewPanel selectionModel,
            ViewPane rowCondition,
            Events events) {
        this.view = view;
        this.previewToggle = previewToggle;
        this.treeNodeCondition = treeNodeCondition;
        this.rowCondition = rowCondition;
        this.selectionModel = selectionModel;

        events.addListener(new ModelChangeListener2(this));
        view.getTree().addTreeSelectionListener(new TreeSelectionRefresher(this));
        view.getTable().getSelectionModel().addListSelectionListener(new ListSelectionRefresher(this));
        refreshState();
    }

    /**
     * Row mode wins over tree mode. With neither mode active, or with nothing selected in the
     * active mode, the result is null and canExecute reports false.
     */
    private FixedRevisionLocation resolveSourcePosition() {
        if (rowCondition != null && rowCondition.isActive()) {
            final MergeRow selectedEntry = this.selectionModel.getSelectedEntry();
            if (selectedEntry == null) {
                return null;
            }

            final PathRevision3 path = selectedEntry.getSourcePath();
            // The row's revision is used as is, unlike the item branch below, which rejects
            // negative revisions.
            return new FixedRevisionLocation(repoContext.getRoot().resolve(path.getPath()), path.getRevision());
        } else if (treeNodeCondition != null && treeNodeCondition.isActive()) {
            // The selected table object is cast to MergeEntry, so a selected object of another
            // type throws ClassCastException.
            final MergeEntry itemState = (MergeEntry) SelectionUtils.getSelected(view.getTable());
            if (itemState == null) {
                return null;
            }

            final PathRevision3 path = itemState.getCurrentFileInfo();
            if (path == null) {
                return null;
            }

            // negative revisions have no fixed position
            final long revision = path.getRevision();
            if (revision < 0) {
                return null;
            }

            return new FixedRevisionLocation(repoContext.getRoot().resolve(path.getPath()), revision);
        }
        return null;
    }

}
