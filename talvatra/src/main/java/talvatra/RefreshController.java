/*
 * Refresh action for the working-copy view, enabled while a working copy is open and the view is
 * not running. If the working copy has changes, it reloads the selected directory, or asks through
 * RefreshOptionsPanel how far to reload when no directory fits. If it has none, it reloads by the
 * configured scope. Busy and idle events from the view re-check the action state on the Swing
 * thread.
 */
package talvatra;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

public final class RefreshController extends ContextualAction implements RefreshListener6 {
    private RefreshOptionsPanel optionsPanel;

    public static void refreshIfChanged(RefreshSettings settings, RefreshThread view) {
        ProjectView frame = view.getWorkspace();
        ScopeOption type = settings.getType();
        // ROOT always reloads everything. Other scopes reload the selected directory and fall back
        // to a full reload when the selection is not a ProjectDirectory.
        if (type == ScopeOption.ROOT) {
            view.reloadAll();
        } else {
            BrowserViews statusBar = frame.getStatusBar();
            TreeNode4 node = statusBar.getSelectedNode();
            NodeInfo portion = node != null && node.getUserObject() instanceof ProjectDirectory
                    ? ((ProjectDirectory) node.getUserObject()).getEntry()
                    : null;
            if (portion != null) {
                // SELECTED_RECURSIVE forces recursion; any other non-root scope follows the status
                // bar's recursive toggle.
                boolean recursive = type == ScopeOption.SELECTED_RECURSIVE ? true : statusBar.isRecursive();
                view.reloadNode(portion, recursive);
            } else {
                view.reloadAll();
            }
        }
    }

    private final Context context;
    private final RefreshThread view;
    private final SettingsProvider2 dialog;

    public RefreshController(ActionContext container, RefreshThread view, SettingsProvider2 dialog, Context context) {
        super(container);
        this.view = view;
        this.dialog = dialog;
        this.context = context;
        // Listens to the view so that its busy and idle events reach onBusy and onIdle.
        view.addListener(this);
        container.addListener(this);
    }

    protected boolean canRefresh(@NotNull ActionContext state) {
        return context.getWorkingCopy() != null && !view.isRunning();
    }

    protected void doRefresh(@NotNull ActionContext state) {
        WorkingCopy project = context.getWorkingCopy();
        // The working copy is used without a null check, so this must run only when canRefresh
        // holds.
        if (project.hasChanges()) {
            refreshNow();
        } else {
            RefreshSettings refresh = dialog.getSettings();
            refreshIfChanged(refresh, view);
        }
    }

    public void onBusy() {
        scheduleRefresh();
    }

    public void onIdle() {
        scheduleRefresh();
    }

    private void scheduleRefresh() {
        // invokeLater makes refreshState run on the Swing event thread, whichever thread reported
        // the change.
        SwingUtilities.invokeLater(new RefreshTask10(this));
    }

    private void refreshNow() {
        ProjectView frame = view.getWorkspace();
        BrowserViews statusBar = frame.getStatusBar();
        ProjectNode userObject = (ProjectNode) Trees.findSelectedNode(statusBar);
        NodeInfo node = userObject instanceof ProjectDirectory ? ((ProjectDirectory) userObject).getEntry() : null;
        // A selected directory without unresolved children is reloaded directly according to the
        // scope; in every other case the user chooses in the dialog.
        if (node != null && !WorkingCopy.hasUnresolvedChild(node)) {
            ScopeOption scopeOption = dialog.getSettings().getType();
            if (scopeOption == ScopeOption.ROOT) {
                view.reloadRecursive();
            } else {
                boolean b = scopeOption == ScopeOption.SELECTED_RECURSIVE ? true : statusBar.isRecursive();
                view.reloadNode(node, b);
            }
            return;
        } else {
            if (optionsPanel == null) {
                // The panel is created once and kept, so later prompts reuse the same panel.
                optionsPanel = new RefreshOptionsPanel();
            }
            if (!Dialogs.confirm(optionsPanel, context.getOwner())) {
                return;
            }
            boolean recursive = optionsPanel.isRecursive();
            // The recursive option reloads the selected directory fully, or everything when
            // nothing is selected; the scanned-only option reloads recursively, as the ROOT scope
            // does above.
            if (recursive) {
                if (node != null) {
                    view.reloadNode(node, true);
                } else {
                    view.reloadAll();
                }
            } else {
                view.reloadRecursive();
            }
        }
    }

    @Override
    protected void performAction(Condition state) {
        doRefresh((ActionContext) state);
    }

    @Override
    protected boolean isApplicable(Condition state) {
        return canRefresh((ActionContext) state);
    }
}
