/*
 * Exposes the browser views, tree and selection state of a FileTreeView built over this state
 * object.
 */
package talvatra;

/**
 * Wraps a FileTreeView; enablement is applied once at construction.
 */
final class CompareTreeView extends SuspendableState {
	private final FileTreeView helper;

	public CompareTreeView(BrowserViews repositoryUtils) {
		helper = new FileTreeView(this, repositoryUtils, false);
		applyEnabled();
	}

	public BrowserViews getModel() {
		return helper.getBrowserViews();
	}

	/**
	 * Reports the helper's selection, not any modification.
	 */
	public boolean hasChanges() {
		return helper.hasSelection();
	}

	public TreeComponent getTreeModel() {
		return helper.getTree();
	}
}
