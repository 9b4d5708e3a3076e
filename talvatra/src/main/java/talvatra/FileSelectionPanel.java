/*
 * Wraps a FileTreeView that is built with this panel as its owner, and exposes whether that view
 * has a selection and the view's tree component.
 */
package talvatra;

public final class FileSelectionPanel extends SuspendableState {
  private final FileTreeView fileView;

  public FileSelectionPanel(BrowserViews views) {
    this.fileView = new FileTreeView(this, views, false);
    applyEnabled();
  }

  public boolean hasSelection() {
    return fileView.hasSelection();
  }

  public TreeComponent getSelectedNode() {
    return fileView.getTree();
  }
}
