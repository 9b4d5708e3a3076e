package talvatra;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * The selection of a tree as the condition its actions work on: the actions registered here are
 * refreshed whenever the selection changes. When it remembers, a selection that a rebuild of the
 * tree cleared is restored on refresh, for the nodes the tree still holds.
 */
public class MoveRequest extends Base implements TreeSelectionListener {
    private final BrowserTree tree;
    private boolean remembering;
    private List rememberedNodes = new ArrayList();

    public MoveRequest(BrowserTree tree) {
        this.tree = Preconditions.checkNotNull(tree);
        tree.getSelectionModel().addTreeSelectionListener(this);
    }

    public void setRemembering(boolean remembering) {
        this.remembering = remembering;
    }

    public void valueChanged(TreeSelectionEvent event) {
        if (tree.getSelectionCount() > 0) {
            rememberedNodes = getNodes();
        }
        fireChanged();
    }

    /**
     * Restores the remembered selection when the tree has none, then refreshes the actions.
     */
    public void refresh() {
        if (remembering && tree.getSelectionCount() == 0 && !rememberedNodes.isEmpty()) {
            final List paths = new ArrayList();
            for (int i = 0; i < rememberedNodes.size(); i++) {
                final TreePath path = PathUtil.resolvePath(new TreePath(rememberedNodes.get(i)), tree);
                if (path.getPathCount() > 1) {
                    paths.add(path);
                }
            }
            tree.setSelectionPaths((TreePath[]) paths.toArray(new TreePath[paths.size()]));
        }
        fireChanged();
    }

    /**
     * The one selected path, or null when none or several are selected.
     */
    public TreePath getSelectedPath() {
        return tree.getSelectionCount() == 1 ? tree.getSelectionPath() : null;
    }

    /**
     * The node of the one selected path, or null when none or several are selected.
     */
    public Object getSelected() {
        return PathUtil.toNode(getSelectedPath());
    }

    /**
     * The nodes of all selected paths, in the tree's selection order.
     */
    public List getNodes() {
        final List nodes = new ArrayList();
        final TreePath[] paths = tree.getSelectionPaths();
        for (int i = 0; paths != null && i < paths.length; i++) {
            nodes.add(paths[i].getLastPathComponent());
        }
        return nodes;
    }
}
