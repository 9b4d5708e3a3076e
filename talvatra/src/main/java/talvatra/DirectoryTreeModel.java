package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.TreePath;

/**
 * The tree of the file system: under its root the directories and files, each directory listed when
 * it is first expanded, in FileNames order. A reload lists the loaded directories again.
 */
final class DirectoryTreeModel {
  private final NodeTreeModel model = new NodeTreeModel();
  private final FileNode2 root = FileNode2.createRoot();
  private final BrowserTree tree = new BrowserTree(model);
  private final TreeBuilder builder = TreeBuilder.build(model, new FileTreeModel(this), null);

  DirectoryTreeModel() {
    // A directory shows as expandable before it is listed.
    model.setAsksAllowsChildren(true);
    model.setRoot(root);
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.addTreeWillExpandListener(new TreeWillExpandHandler(this));
    tree.addTreeExpansionListener(new TreeExpansionHandler2(this));
    root.setLoaded(true);
    builder.update(root, false, null);
  }

  public BrowserTree getTree() {
    return tree;
  }

  void reload() {
    builder.update(root, true, null);
  }

  /**
   * The files of the directory in FileNames order; for no directory (the root where the file
   * system has several), the file-system roots.
   */
  static List listChildFiles(DirectoryTreeModel owner, File dir) {
    final List files = dir == null ? new ArrayList(Arrays.asList(File.listRoots())) : FileUtil2.listChildren(dir);
    Collections.sort(files, new FileNameComparator(owner));
    return files;
  }

  /**
   * Lists the node's directory the first time it is expanded.
   */
  static void expandNode(DirectoryTreeModel owner, FileNode2 node) {
    if (!node.isLoaded()) {
      node.setLoaded(true);
      owner.builder.update(node, false, null);
    }
  }

  /**
   * Scrolls so that the children of the expanded node show as far as the view allows.
   */
  static void scrollToNode(DirectoryTreeModel owner, FileNode2 node) {
    final TreePath path = node.getPath();
    if (node.getChildCount() > 0) {
      owner.tree.scrollPathToVisible(path.pathByAddingChild(node.getChildAt(node.getChildCount() - 1)));
    }
    owner.tree.scrollPathToVisible(path);
  }
}
