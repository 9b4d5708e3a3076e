/*
 * Output tool window: a tree of status nodes over an observable model, driven by a log view
 * controller that receives the context in several roles along with the events and repository
 * information. The tree starts disabled. enable switches it on, and disable refreshes the model
 * before switching it off. createToolWindow wraps the tree in a fixed-size scroll pane and
 * packages it with the controller's output selection and the toolbar anchor.
 */
package talvatra;

import java.awt.Dimension;

import javax.swing.JPopupMenu;

public final class OutputToolPanel {
    private final BrowserTree tree;
    private final StatusTreeRoot treeModel;
    private final TreeLogView treeController;
    private final ToolBar anchor;

    public OutputToolPanel(final LogSettingsContext logSettings,
                           final Events events,
                           final ToolBar anchor,
                           final Context context) {
        final ObservableTreeModel root = new ObservableTreeModel();
        // The model and the root node refer to each other: the status root wraps the observable
        // model and is then set as that model's root.
        this.treeModel = new StatusTreeRoot(root);
        root.setRoot(treeModel);

        this.tree = new BrowserTree(root);
        this.tree.setLargeModel(true);
        // The root is hidden but root handles are shown, so the status root's children appear as
        // top-level entries with expand handles.
        this.tree.setRootVisible(false);
        this.tree.setShowsRootHandles(true);
        this.tree.setCellRenderer(new StatusTreeCellRenderer());
        this.tree.setEnabled(false);
        this.tree.install();

        this.treeController = new TreeLogView(treeModel, logSettings, context,
                context.getResources(), context, context, context, context, events, context.getRepositoryInfo());

        this.anchor = anchor;
    }

    public TreeLogView getController() {
        return treeController;
    }

    public void attachPopupMenu(final JPopupMenu actionMenu) {
        tree.setPopupListener(PopupMenus.create(actionMenu));
    }

    public Action2 getRootNode() {
        return this.treeModel.getLoader();
    }

    public OperationListener createNodeAction(final NodeEventSink command) {
        return TreeLogPresenter.create(this.treeModel, command, this.treeController);
    }

    public void enable() {
        tree.setEnabled(true);
    }

    public void disable() {
        this.treeModel.refresh(false);
        tree.setEnabled(false);
    }

    public DockableDescriptor createToolWindow() {
        ChangeTreeScrollPane scrollPane = new ChangeTreeScrollPane(this.tree);
        // The scroll pane is fixed at 100 by 50 pixels.
        UiUtils.setFixedSize(scrollPane, new Dimension(100, 50));
        return new DockableDescriptor("Output",
                scrollPane, this.treeController.getOutputSelection(), anchor);
    }
}
