package talvatra;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.text.Position;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree of the browser windows: shows tool tips of its renderer, marks itself while something
 * is dragged over it, and leaves typed-key search to a row finder once one is installed.
 */
public class BrowserTree extends JTree {
    private boolean keyboardSearch;
    private boolean dragOver;
    private boolean dragging;
    private PopupMenuProvider popupHandler;

    public BrowserTree(TreeModel model) {
        super(model);
        if (model instanceof ObservableTreeModel) ((ObservableTreeModel) model).attach(this);
    }

    /**
     * Shows the tool tips its cell renderer gives.
     */
    public void configure() {
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    public void applyDefaults() {
        configure();
    }

    public void initialize() {
        configure();
    }

    public void install() {
        configure();
    }

    /**
     * @param enabled true when a row finder searches the typed keys, so the tree's own prefix
     *                search stays off
     */
    public void enableKeyboardSearch(boolean enabled) {
        keyboardSearch = enabled;
    }

    @Override
    public TreePath getNextMatch(String prefix, int startingRow, Position.Bias bias) {
        return keyboardSearch ? null : super.getNextMatch(prefix, startingRow, bias);
    }

    /**
     * Expands the node (found from the root down) and its descendants down to {@code depth}
     * levels below it.
     */
    public void expandToDepth(Object node, int depth) {
        TreePath path = findPath(new TreePath(getModel().getRoot()), node);
        if (path != null) {
            expand(path, depth);
        }
    }

    /**
     * Shows the handler's menu on a right click (or the platform's popup trigger); the row clicked
     * is selected first unless it is selected already.
     */
    public void setPopupHandler(PopupMenuProvider handler) {
        if (popupHandler == null) {
            addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    showPopupMenu(e);
                }

                public void mouseReleased(MouseEvent e) {
                    showPopupMenu(e);
                }
            });
        }
        popupHandler = handler;
    }

    public void setPopupListener(PopupMenuProvider handler) {
        setPopupHandler(handler);
    }

    private void showPopupMenu(MouseEvent e) {
        if (!e.isPopupTrigger() || popupHandler == null) {
            return;
        }
        TreePath path = getPathForLocation(e.getX(), e.getY());
        if (path != null && !isPathSelected(path)) {
            setSelectionPath(path);
        }
        JPopupMenu menu = popupHandler.getPopupMenu();
        if (menu != null) {
            menu.show(this, e.getX(), e.getY());
            e.consume();
        }
    }

    /**
     * Something is dragged over the tree: it is outlined until the drag leaves.
     */
    public void setDragOver(boolean dragOver) {
        this.dragOver = dragOver;
        repaint();
    }

    /**
     * A row of this tree is being dragged: tool tips stay hidden meanwhile.
     */
    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        return dragging ? null : super.getToolTipText(event);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (dragOver) {
            Rectangle visible = getVisibleRect();
            g.setColor(UIManager.getColor("Tree.selectionBackground"));
            g.drawRect(visible.x, visible.y, visible.width - 1, visible.height - 1);
        }
    }

    private void expand(TreePath path, int depth) {
        expandPath(path);
        if (depth <= 0) {
            return;
        }
        Object parent = path.getLastPathComponent();
        for (int i = 0; i < getModel().getChildCount(parent); i++) {
            Object child = getModel().getChild(parent, i);
            if (!getModel().isLeaf(child)) {
                expand(path.pathByAddingChild(child), depth - 1);
            }
        }
    }

    private TreePath findPath(TreePath path, Object node) {
        Object last = path.getLastPathComponent();
        if (last == node || last.equals(node)) {
            return path;
        }
        for (int i = 0; i < getModel().getChildCount(last); i++) {
            TreePath found = findPath(path.pathByAddingChild(getModel().getChild(last, i)), node);
            if (found != null) {
                return found;
            }
        }

        return null;
    }
}
