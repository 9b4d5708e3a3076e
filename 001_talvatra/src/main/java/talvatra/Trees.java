package talvatra;

import java.util.Collections;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JTree;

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
