package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Selection helpers for trees: the selected nodes, and selecting or revealing a node, which is
 * found by walking the tree model from its root.
 */
public final class PathUtil {

  private PathUtil() {
  }

  /**
   * The last node of the lead selection, or null without selection.
   */
  public static TreeNode3 getSelectedNode(JTree tree) {
    return (TreeNode3) getSelectedObject(tree);
  }

  public static Object getSelectedObject(JTree tree) {
    return toNode(tree.getSelectionPath());
  }

  /**
   * The last node of every selected path, in selection order.
   */
  public static List getSelectedNodes(JTree tree) {
    TreePath[] paths = tree.getSelectionPaths();
    if (paths == null) return Collections.EMPTY_LIST;
    List nodes = new ArrayList();
    for (int i = 0; i < paths.length; i++) {
      nodes.add(paths[i].getLastPathComponent());
    }
    return nodes;
  }

  public static Object toNode(TreePath path) {
    return path != null ? path.getLastPathComponent() : null;
  }

  /**
   * The path under which the tree's model holds the path's last node, or the path itself when the
   * model does not hold it.
   */
  public static TreePath resolvePath(TreePath path, JTree tree) {
    TreePath found = findPath(tree.getModel(), new TreePath(tree.getModel().getRoot()), path.getLastPathComponent());
    return found != null ? found : path;
  }

  /**
   * Selects the node and scrolls it into view; null, or a node the tree does not hold, clears the
   * selection.
   */
  public static void select(JTree tree, Object node) {
    TreePath path = node != null ? findPath(tree.getModel(), new TreePath(tree.getModel().getRoot()), node) : null;
    if (path == null) {
      tree.clearSelection();
      return;
    }
    tree.setSelectionPath(path);
    tree.scrollPathToVisible(path);
  }

  public static void selectNode(JTree tree, Object node) {
    select(tree, node);
  }

  /**
   * Expands the tree down to the node and scrolls it into view, without selecting it.
   */
  public static void reveal(JTree tree, Object node) {
    TreePath path = findPath(tree.getModel(), new TreePath(tree.getModel().getRoot()), node);
    if (path != null) {
      tree.makeVisible(path);
      tree.scrollPathToVisible(path);
    }
  }

  private static TreePath findPath(TreeModel model, TreePath path, Object node) {
    Object last = path.getLastPathComponent();
    if (last == null) return null;
    if (last.equals(node)) return path;
    for (int i = 0; i < model.getChildCount(last); i++) {
      TreePath found = findPath(model, path.pathByAddingChild(model.getChild(last, i)), node);
      if (found != null) return found;
    }
    return null;
  }
}
