package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import com.miratra.q.gui.layout.TableGridGroup;

/**
 * Finds the nodes of a {@link BrowserViews} tree by the model nodes they show.
 */
public final class Trees {
    private Trees() {
    }

    /**
     * @return the tree node that shows the model node, searched from the root down (loading
     *         children on the way), null when the tree does not hold it
     */
    public static TreeNode4 findTreeNode(JTree tree, Object value) {
        Object root = tree.getModel().getRoot();
        return root instanceof TreeNode4 ? find((TreeNode4) root, value) : null;
    }

    public static TreeNode4 findNode(JTree tree, Object value) {
        return findTreeNode(tree, value);
    }

    /**
     * @return the model node selected in the view's tree, null without selection
     */
    public static Object findSelectedNode(BrowserViews views) {
        return views.getSelectedValue();
    }

    /**
     * Selects in the view's tree every node below the root (the root included) whose files hold
     * one of the items: the walk goes down through the children the first provider lists and reads
     * each node's files from the second. With scroll set, the first of them is scrolled into view.
     */
    public static void selectNodes(Object root, Set items, BrowserViews views, FilesProvider children,
                                   FilesProvider files, boolean scroll) {
        final List nodes = new ArrayList();
        if (root != null) {
            collectHolders(root, items, children, files, nodes);
        }
        final List paths = new ArrayList();
        for (Iterator i = nodes.iterator(); i.hasNext();) {
            TreeNode4 node = findTreeNode(views.getTree(), i.next());
            if (node != null) {
                paths.add(node.getPath());
            }
        }
        views.getTree().setSelectionPaths((TreePath[]) paths.toArray(new TreePath[paths.size()]));
        if (scroll && !paths.isEmpty()) {
            views.getTree().scrollPathToVisible((TreePath) paths.get(0));
        }
    }

    private static void collectHolders(Object node, Set items, FilesProvider children, FilesProvider files, List result) {
        if (!Collections.disjoint(files.filesOf(node), items)) {
            result.add(node);
        }
        for (Iterator i = children.childrenOf(node).iterator(); i.hasNext();) {
            collectHolders(i.next(), items, children, files, result);
        }
    }

    /**
     * The view's directory tree as a titled pane of a window, with the header beside its title.
     */
    public static ViewPane createTree(BrowserViews views, TableGridGroup group, JComponent header, Events events) {
        return ViewPane.create(LogText.getDirectories(), header, views.getDirectoriesComponent(),
                Collections.singleton(views.getTree()), Collections.emptySet(), group, "directories", events);
    }

    /**
     * The view's file table as a titled pane of a window, with the header beside its title.
     */
    public static ViewPane createDetails(BrowserViews views, TableGridGroup group, JComponent header, Events events) {
        return ViewPane.create(LogText.getFiles(), header, views.getFilesComponent(),
                Collections.singleton(views.getTable()), Collections.emptySet(), group, "files", events);
    }

    // The names the dry merge window asks for the two panes by.
    public static ViewPane createTopPanel(BrowserViews views, TableGridGroup group, JComponent header, Events events) {
        return createTree(views, group, header, events);
    }

    public static ViewPane createBottomPanel(BrowserViews views, TableGridGroup group, JComponent header, Events events) {
        return createDetails(views, group, header, events);
    }

    private static TreeNode4 find(TreeNode4 node, Object value) {
        if (node.getValue() == value || node.getValue() != null && node.getValue().equals(value)) {
            return node;
        }
        for (Iterator i = node.getChildren().iterator(); i.hasNext();) {
            TreeNode4 found = find((TreeNode4) i.next(), value);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
