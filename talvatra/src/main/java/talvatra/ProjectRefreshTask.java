/*
 * Refreshes the project view when its frame is activated. With an active file watcher it scans
 * only the directories the watcher collected; otherwise it reloads the view directly. The task
 * registers itself in WindowRegistry when the frame opens, and dispose removes it.
 */
package talvatra;

public final class ProjectRefreshTask extends ActivationListener {
    public static ProjectRefreshTask create(SettingsProvider2 model, RefreshThread view, Context context, WatchedRefreshService watcher) {
        ProjectView projectView = view.getWorkspace();
        ProjectRefreshTask task = new ProjectRefreshTask(projectView, model, view, context, watcher);
        // The task is added to WindowRegistry only once the frame's window opens, through
        // WindowOpenListener.
        projectView.getPanel().getFrame().addWindowListener(new WindowOpenListener(task));
        return task;
    }

    private final Context context;
    private final WatchedRefreshService watcher;
    private final SettingsProvider2 model;
    private final RefreshThread view;

    private ProjectRefreshTask(ProjectView projectView, SettingsProvider2 model, RefreshThread view, Context context, WatchedRefreshService watcher) {
        super(projectView.getPanel(), watcher);
        this.model = model;
        this.view = view;
        this.context = context;
        this.watcher = watcher;
    }

    @Override
    protected RefreshType getRefreshType() {
        return model.getSettings().getFrameActivation();
    }

    @Override
    protected boolean isRefreshEnabled() {
        return view.getWorkspace().isReady();
    }

    @Override
    protected void refresh() {
        WorkingCopy project = context.getWorkingCopy();
        StatusEntryFactory entryFactory = context.getStatusEntryFactory();
        // Without a working copy or a status entry factory there is nothing to refresh, so the
        // call does nothing.
        if (project == null || entryFactory == null)
            return;

        if (watcher.isActive()) {
            if (!isRefreshEnabled()) {
                // While the view is not ready, the scan is retried after the default delay; the
                // callback calls refreshRoot directly and does not check readiness again.
                context.getRunnableManager().dispatch(new RefreshCallback2(this, project), ClockSource.defaultDelay(), NoOpCallback.INSTANCE);
                LOG.debug("Project view not ready, refresh scheduled later");
                return;
            }
            refreshRoot(project);
        } else {
            refreshWithoutScan();
        }
    }

    public void dispose() {
        WindowRegistry.getInstance().remove(this);
    }

    final void refreshRoot(WorkingCopy project) {
        ChangeSet2 refreshSet = watcher.collectRefresh(project);
        // collectRefresh returns null when the watcher is inactive and an empty set when nothing
        // was scheduled; in both cases the view is left alone.
        if (refreshSet == null || refreshSet.isEmpty()) {
            LOG.debug("Refresh triggered, but no directories to refresh.");
        } else {
            view.itemSelected(refreshSet);
        }
    }

    private void refreshWithoutScan() {
        // Both branches reload recursively; only a working copy without changes also gets the
        // scope-based reload from RefreshController.
        if (context.getWorkingCopy().hasChanges()) {
            view.reloadRecursive();
        } else {
            view.reloadRecursive();
            RefreshController.refreshIfChanged(model.getSettings(), view);
        }
    }
}
