package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;

/**
 * Top-level node of the status tree. Its direct sub nodes
 * each represent one working copy.
 */
public final class StatusTreeRoot extends TreeNodeBase {
  @NotNull
  private final ObservableTreeModel tree;
  @NotNull
  private final Action2 loader;

  public static LabeledChange selectedChange(BrowserTree treeView) {
    TreeNode3 selected = PathUtil.getSelectedNode(treeView);
    // Only change nodes count. A selected group gives null here.
    if (selected instanceof ChangeNode3) {
      ChangeNode3 changeNode3 = (ChangeNode3) selected;
      return changeNode3.getChange();
    }
    return null;
  }

  public static DirectoryEntry selectedRoot(BrowserTree treeView) {
    TreeNode3 selected = PathUtil.getSelectedNode(treeView);
    if (selected instanceof GroupNode) {
      return ((GroupNode) selected).getRoot();
    }
    return null;
  }

  public static OperationListener selectedRepository(BrowserTree treeView) {
    TreeNode3 node = PathUtil.getSelectedNode(treeView);
    // Walks up to the enclosing working copy. Returns null when the selection is outside any
    // working copy.
    while (node != null) {
      if (node instanceof WorkingCopyNode) {
        return ((WorkingCopyNode) node).getEventHandler();
      }
      node = node.getParentNode();
    }
    return null;
  }

	/**
	 * Returns the changes selected in the given view. If a
	 * change node is selected, the returned list only contains
	 * its change.
	 * <p>If no change node is selected and <code>recursive</code>
	 * is set to true, then this method returns all changes
	 * below the selected group.
	 * @param treeView the view whose selection will be examined
	 * @param recursive whether to collect the changes of a selected group
	 * @return the currently selected changes, which might
	 * be empty
	 */
  public static List selectedChanges(BrowserTree treeView, boolean recursive) {
    LabeledChange selectedChange = selectedChange(treeView);
    if (recursive && selectedChange == null) {
      // collect the changes below the selected group
      TreeNode3 node = PathUtil.getSelectedNode(treeView);
      if (!(node instanceof GroupNode)) {
        return Collections.emptyList();
      }
      GroupNode groupNode = (GroupNode) node;
      List children = new ArrayList();
      groupNode.collectChanges(children);
      return children;
    }
    else {
      // Without recursion, a selected group gives an empty list.
      return selectedChange != null ? Collections.singletonList(selectedChange) : Collections.emptyList();
    }
  }

  public StatusTreeRoot(ObservableTreeModel model) {
    this.tree = Preconditions.assertNotNull(model);
    loader = new RootUpdateTask(this);
    // The enabled state is first computed here, while the tree is still empty.
    loader.update();
  }

  public ObservableTreeModel getTreeModel() {
    return tree;
  }

  public ObservableTreeModel getComponent() {
    return getTreeModel();
  }

  public TreePath getRootPath() {
    return getTreePath();
  }

  public List getNodes() {
    return getChildList();
  }

  public Action2 getLoader() {
    return loader;
  }

  public void refresh(boolean exclude) {
    EdtChecks.assertEdt();
    for (Iterator it = visibleNodes(exclude).iterator(); it.hasNext();) {
      WorkingCopyNode node = (WorkingCopyNode) it.next();
      // Removal happens on the event dispatch thread, then the loader's enabled state is
      // recomputed.
      removeChild(node);
    }
    loader.update();
  }

  public void addNode(WorkingCopyNode node) {
    // New working copies are inserted at the top.
    insertChild(0, node);
    loader.update();
  }

  public void reloadLoader() {
    loader.update();
  }

  final List visibleNodes(boolean exclude) {
    List children = getChildList();
    List nodes = new ArrayList(children.size());
    int index = 0;
    for (Iterator it = children.iterator(); it.hasNext(); index++) {
      // Every child is assumed to be a WorkingCopyNode.
      WorkingCopyNode node = (WorkingCopyNode) it.next();
      // Pending nodes are always skipped. With exclude, the first child is kept out unless it is
      // the only one, so three loaded nodes yield the last two.
      if (node.isPending() || (exclude && index == 0 && it.hasNext())) {
        continue;
      }
      nodes.add(node);
    }
    return nodes;
  }
}
