/*
 * Scan listener that marks the node currently being scanned and highlights its path in the browser
 * tree. Entering a node sets its loaded flag, which makes NodeRenderer2 draw a spinner, and
 * leaving clears both the flag and the highlight.
 */
package talvatra;

import java.awt.Dimension;
import java.util.List;

public final class RepositoryTreeSelection implements ScanListener {
  private final BrowserTree tree;
  private final PathHighlighter selectionHandler;

  public RepositoryTreeSelection(BrowserTree tree) {
    this.tree = Preconditions.checkNotNull(tree);

    this.selectionHandler = new PathHighlighter(tree, new Dimension(20, 50));
  }

  @Override
  public void enterNode(ContainerNode cr) {
    cr.setLoaded(true);
    selectNode(cr);
  }

  @Override
  public void leaveNode(ContainerNode cr) {
    cr.setLoaded(false);
    selectNode(null);
  }

  private void selectNode(ContainerNode cr) {
    if (cr == null) {
      this.selectionHandler.highlight(null);
      return;
    }

    TreeNode4 node = findTreeNode(cr);
    if (node == null) {
      // A node missing from the tree is tolerated only when the tree does not contain the scanned
      // node's root either; otherwise the state check fails with the node in its message.
      Preconditions.checkState(findTreeNode((ContainerNode) TreeUtils.root(cr)) == null, "No node found for " + cr);
      return;
    }

    this.selectionHandler.highlight(node.getPath());
  }

  /**
   * Recurses up to the parentless ancestor and matches it against the model root, then matches
   * children by identity on the way back down. It returns null as soon as any ancestor is absent
   * from the tree.
   */
  private TreeNode4 findTreeNode(ContainerNode cr) {
    ContainerNode parent = cr.getParentNode();
    if (parent == null) {
      TreeNode4 root = (TreeNode4) this.tree.getModel().getRoot();
      return root.getNode() == cr ? root : null;
    }
    TreeNode4 parentNode = findTreeNode(parent);
    if (parentNode != null) {
      for (TreeNode4 child : (List<TreeNode4>) parentNode.getChildren()) {
        if (child.getNode() == cr) {
          return child;
        }
      }
    }
    return null;
  }
}
