/*
 * Shows the changed paths of one log revision as a tree with a file table beside it. setSelection
 * stores the chosen node and path, takes the node's log entry and rebuilds the tree rooted at that
 * path; a null node clears the view. The view, with its renderers and sorting, is built once in
 * the constructor.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;

public final class LogViewController {
  private final FixedRevisionLocation target;

  private final BrowserViews view;

  private final LabelProvider2 pathFactory;

  private LogRevision2 logEntry;

  private RepositoryLocation path;

  private EntryHolder selectedNode;

  public LogViewController(final FixedRevisionLocation target, final LabelProvider2 pathFactory) {
    this.target = target;
    this.pathFactory = pathFactory;
    // target and pathFactory are assigned first, because this controller is handed to
    // FileLabelFormatter while the view is built; view itself stays null until createView returns.
    this.view = createView(this, pathFactory);
  }

  public FixedRevisionLocation getTarget() {
    return this.target;
  }

  public FileTable getSelectionModel() {
    return this.view.getSelectionModel();
  }

  public BrowserViews getView() {
    return this.view;
  }

  public EntryHolder getSelectedNode() {
    return this.selectedNode;
  }

  public void setSelection(final EntryHolder selectedNode, final RepositoryLocation path) {
    // A node needs a path to root the tree at; a null node may come with any path.
    Preconditions.check(selectedNode == null || path != null);

    this.selectedNode = selectedNode;
    this.path = path;

    this.logEntry = (selectedNode != null ? selectedNode.getEntry() : null);

    updateView();
  }

  public void installMenus(final JPopupMenu revisionMenu, final JPopupMenu fileMenu) {
    // The revision menu pops up on the tree, and the file menu is attached through the table's
    // selection model.
    this.view.getTree().setPopupHandler(new PopupMenuHolder(revisionMenu));
    this.view.getSelectionModel().addListener(new PopupMenuHolder(fileMenu));
  }

  public RepositoryLocation getPath() {
    return this.path;
  }

  private void updateView() {
    DirectoryNode root = null;
    if (this.logEntry != null)
      root = TreeBuilder.buildTree(this.logEntry, this.path, this.path, this.pathFactory);
    // The tree opens at the logged path, so the table lists its changed files.
    this.view.setRoot(root, root);
  }

  private static BrowserViews createView(final LogViewController controller, final LabelProvider2 pathFactory) {
    final RepositoryAccess access = TreeTableFactory.create();

    List renderers = new ArrayList();
    renderers.add(new FileCellRenderer());
    renderers.add(access.getRenderer());
    renderers.add(new FileLabelFormatter(controller, pathFactory));

    BrowserViews model = new BrowserViews(renderers, new LogRevisionRenderer(pathFactory), access.getModel(),
        new PreferencesAdapter(new ColumnModel(), new TreeNodeChildren()), new ColumnModel(), new ColumnModel());

    // The table starts out sorted by column 0.
    model.getSelectionModel().sortBy(0, false);
    // The root is the logged path itself, whose changed files the table lists.
    model.getTree().setRootVisible(true);
    return model;
  }
}
