package talvatra;

/**
 * Wraps a TreeViewHelper; enablement is applied once at construction.
 */
final class CompareTreeView extends SuspendableState {
	private final TreeViewHelper helper;

	public CompareTreeView(BrowserViews repositoryUtils) {
		helper = new TreeViewHelper(this, repositoryUtils, false);
		applyEnabled();
	}

	public BrowserViews getModel() {
		return helper.getBrowserViews();
	}

	public boolean hasChanges() {
		return helper.hasChanges();
	}

	public TreeComponent getTreeModel() {
		return helper.getTree();
	}
}
