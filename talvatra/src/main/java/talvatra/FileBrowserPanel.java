package talvatra;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The directory tree of the file chooser: the file-system roots and their directories, loaded
 * when a node is first expanded, with buttons for the home and the current directory. Its
 * selection is the directory whose files the chooser lists; listeners of getTreeSelection are told
 * when it changes.
 */
final class FileBrowserPanel {
  private final Base treeSelection = new Base();
  private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
  private final DefaultTreeModel model = new DefaultTreeModel(root);
  private final JTree tree = new JTree(model);
  private boolean showHidden;

  /**
   * @param context the window the chooser is shown in
   */
  public FileBrowserPanel(final ValueSource context) {
    final File[] roots = File.listRoots();
    for (int i = 0; roots != null && i < roots.length; i++) {
      root.add(new DirectoryNode(roots[i]));
    }

    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.addTreeWillExpandListener(new TreeWillExpandListener() {
      public void treeWillExpand(final TreeExpansionEvent event) {
        final Object node = event.getPath().getLastPathComponent();
        if (node instanceof DirectoryNode) {
          load((DirectoryNode) node);
        }
      }

      public void treeWillCollapse(final TreeExpansionEvent event) {
      }
    });
    tree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(final TreeSelectionEvent event) {
        treeSelection.refresh();
      }
    });
  }

  public JComponent createComponent() {
    final JToolBar toolBar = new JToolBar();
    toolBar.setFloatable(false);
    toolBar.add(new JButton(new HomeDirectoryAction(this)));
    toolBar.add(new JButton(new CurrentDirectoryAction(this)));

    final JPanel panel = new JPanel(new BorderLayout());
    panel.add(toolBar, BorderLayout.NORTH);
    panel.add(new JScrollPane(tree), BorderLayout.CENTER);
    return panel;
  }

  /**
   * Told each time another directory is selected.
   */
  public Base getTreeSelection() {
    return treeSelection;
  }

  public boolean isShowHidden() {
    return showHidden;
  }

  /**
   * @return the selected directory, null when none is selected
   */
  public File getSelectedFile() {
    final TreePath path = tree.getSelectionPath();
    return path != null && path.getLastPathComponent() instanceof DirectoryNode
        ? ((DirectoryNode) path.getLastPathComponent()).file : null;
  }

  /**
   * Expands the tree down to the directory and selects it. A directory under no file-system root
   * is not selected.
   */
  public void setSelectedFile(final File directory) {
    if (directory == null) {
      return;
    }
    final List chain = new ArrayList();
    for (File file = directory.getAbsoluteFile(); file != null; file = file.getParentFile()) {
      chain.add(0, file);
    }

    DefaultMutableTreeNode node = root;
    for (Iterator it = chain.iterator(); it.hasNext() && node != null;) {
      final File file = (File) it.next();
      if (node != root) {
        load((DirectoryNode) node);
      }
      node = findChild(node, file);
    }
    if (node == null) {
      return;
    }

    final TreePath path = new TreePath(node.getPath());
    tree.setSelectionPath(path);
    tree.scrollPathToVisible(path);
  }

  private static DefaultMutableTreeNode findChild(final DefaultMutableTreeNode parent, final File file) {
    for (int i = 0; i < parent.getChildCount(); i++) {
      final DirectoryNode child = (DirectoryNode) parent.getChildAt(i);
      if (child.file.equals(file)) {
        return child;
      }
    }
    return null;
  }

  /**
   * Lists the subdirectories of the node once; hidden ones only while hidden files are shown.
   */
  private void load(final DirectoryNode node) {
    if (node.loaded) {
      return;
    }
    node.loaded = true;
    for (Iterator it = FileUtil2.listChildren(node.file).iterator(); it.hasNext();) {
      final File child = (File) it.next();
      if (child.isDirectory() && (showHidden || !child.isHidden())) {
        node.add(new DirectoryNode(child));
      }
    }
    model.nodeStructureChanged(node);
  }

  private static final class DirectoryNode extends DefaultMutableTreeNode {
    final File file;
    boolean loaded;

    DirectoryNode(final File file) {
      this.file = file;
    }

    public boolean isLeaf() {
      return loaded && getChildCount() == 0;
    }

    public String toString() {
      return file.getName().length() > 0 ? file.getName() : file.getAbsolutePath();
    }
  }
}
