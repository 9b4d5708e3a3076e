/*
 * Wraps a repository browser model and its control panel as a view component, binding browser
 * operations to a dispatcher. Callbacks given to addCallback run through the BrowserBinding, which
 * is how the model's setHandler and schedule reach the job queue. Selection reads come from the
 * tree model and are turned into SelectionItem values. loadSelection points the model at a new
 * location.
 */
package talvatra;

import javax.swing.JComponent;

final class BrowserView implements ViewComponent {
	
	final RepositoryBrowserModel model;
	private final OperationPanel binding;
	private final Dispatcher owner;
	private final BrowserControlPanel controlPanel;

	public BrowserView(boolean showHidden, BooleanListener listener, Dispatcher dispatcher, ViewContext viewContext, ValueSource context) {
		Preconditions.checkNotNull(viewContext);
		Preconditions.checkNotNull(listener);
		Preconditions.checkNotNull(dispatcher);

		// The binding is built first because the control panel created below needs it as its
		// operation panel. The model is created with this view as its owner.
		this.binding = new BrowserBinding(dispatcher, this, listener);
		this.owner = dispatcher;
		this.model = RepositoryBrowserModel.create(this, viewContext, context);
		this.model.getTreeModel().layoutPanes();
		this.controlPanel = new BrowserControlPanel(this.model, this.binding, true);
		this.controlPanel.setShowHidden(showHidden);
	}
	
	public void addCallback(Callback callback) {
		this.binding.start(callback);
	}

	public Dispatcher getModel() {
		return owner;
	}

	public void reset() {
	}

	public JComponent getComponent() {
		return controlPanel.getPanel();
	}

	public void setSelectionListener(ComponentProvider2 listener) {
		model.getTreeModel().getSelection().addListener(listener);
	}
	
	/**
	 * Returns null when no node is selected. Otherwise it returns the entry together with a flag
	 * telling whether the node is a ContainerNode.
	 */
	public SelectionItem getSelection() {
		NodeBase node = model.getTreeModel().getSelection().getSelectedNode();
		return node != null ? new SelectionItem(node.getEntry(), node instanceof ContainerNode) : null;
	}

	public Long getRevision() {
		return model.getRevision();
	}

	public void loadSelection(RevisionLocation location, PathNode path) {
		Preconditions.checkNotNull(location);
		// Passes a null root and a null revision, so the update task gets no explicit revision. A
		// null path is replaced by the root path inside loadLocation.
		model.loadLocation(location, null, path, null);
	}
}
