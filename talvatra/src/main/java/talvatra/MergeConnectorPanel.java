/*
 * Draws connecting ribbons between two text viewports: the first constructor viewport holds child
 * blocks and the second holds their parent blocks. On each paint it gathers the non-equal merge
 * items visible in either viewport and pairs each item with its counterpart. It then hands their
 * vertical extents and status style to a ConnectorRenderer, which also receives the panel's mouse
 * events.
 */
package talvatra;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class MergeConnectorPanel extends JPanel implements ChangeListener, Refreshable {
    private final ConnectorRenderer mouseHandler;
    private final TextViewport leftPane;
    private final TextViewport rightPane;
    private final Selectable context;
    private final boolean isLeftSide;

    public MergeConnectorPanel(TextViewport leftPane, TextViewport rightPane, boolean isLeftSide, Selectable context) {
        this.context = context;
        setDoubleBuffered(false);
        // The renderer always takes this panel's own side first: on the left side it gets the
        // child pane then the parent pane, and on the right side the parent pane then the child
        // pane. The addConnection calls below follow the same order.
        mouseHandler = isLeftSide ? new ConnectorRenderer(leftPane, rightPane, this) : new ConnectorRenderer(rightPane, leftPane, this);
        this.leftPane = leftPane;
        this.rightPane = rightPane;
        this.isLeftSide = isLeftSide;
        // Listening on both viewports and both editors means that scrolling or editing either side
        // repaints the ribbons.
        leftPane.addChangeListener(this);
        leftPane.getEditor().addRefreshable(this);
        rightPane.addChangeListener(this);
        rightPane.getEditor().addRefreshable(this);
        addMouseListener(mouseHandler);
        UiUtils.setFixedSize(this, new Dimension(60, 50));
    }

    public void stateChanged(ChangeEvent event) {
        repaint();
    }

    public void refresh() {
        repaint();
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g2 = (Graphics2D)graphics;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        super.paintComponent(graphics);
        mouseHandler.setWidth(getWidth());
        // Nothing is painted unless the parent pane's document has a highlight whose model is a ColorScheme2, which
        // supplies the status colours.
        HighlightHandler highlighter = rightPane.getEditorDocument().getHighlighter();
        SyntaxModel model = highlighter != null ? highlighter.getModel() : null;
        if (!(model instanceof ColorScheme2)) {
            return;
        }
        // Both lists go into one set, so an item reference that is visible in both panes, or
        // listed more than once, is drawn only once.
        Set items = new HashSet();
        List leftItems = getVisibleItems(leftPane);
        List rightItems = getVisibleItems(rightPane);
        items.addAll(leftItems);
        items.addAll(rightItems);
        paintConnections(items, mouseHandler, (ColorScheme2)model);
        mouseHandler.paint(g2);
    }

    private void paintConnections(Set items, ConnectorRenderer handler, ColorScheme2 colors) {
        ParentNode parent;
        ChildNode child;
        LineTree leftTree = leftPane.getEditor().getDocumentModel().getLineTree();
        LineLayout leftLayout = leftPane.getEditor().getLineLayout();
        LineTree rightTree = rightPane.getEditor().getDocumentModel().getLineTree();
        LineLayout rightLayout = rightPane.getEditor().getLineLayout();
        // Each item must be a ParentNode or a ChildNode, or the cast fails. A parent picks the
        // child on this panel's side, and a child takes its parent.
        for (Object item : items) {
            if (item instanceof ParentNode) {
                parent = (ParentNode)item;
                child = isLeftSide ? parent.getLeftChild() : parent.getRightChild();
            } else {
                child = (ChildNode)item;
                parent = child.getParent();
            }
            // Equal blocks and children without a span get no ribbon.
            if (child.getStatus() == NodeStatus.EQUAL || child.getSpan() == null) continue;
            // Child extents come from the child pane's layout and tree, and parent extents from
            // the parent pane's. The style follows the parent's status.
            int top = leftLayout.viewTop(child, leftTree);
            int bottom = leftLayout.viewBottom(child, leftTree);
            int otherTop = rightLayout.viewTop(parent, rightTree);
            int otherBottom = rightLayout.viewBottom(parent, rightTree);
            SyntaxSpan style = colors.getPaintForStatus(parent.getStatus());
            if (isLeftSide) {
                handler.addConnection(top, bottom, otherTop, otherBottom, style);
            } else {
                handler.addConnection(otherTop, otherBottom, top, bottom, style);
            }
            // The block actions are laid out on the item's own side: a parent uses the parent
            // extents, and a child uses its own.
            if (item instanceof ParentNode) {
                paintItem(parent, otherTop, otherBottom, handler, false);
                continue;
            }
            paintItem(child, top, bottom, handler, true);
        }
    }

    private void paintItem(MergeItem item, int top, int bottom, ConnectorRenderer handler, boolean fromChild) {
        List list = computeConnectors(item, leftPane, rightPane, isLeftSide, fromChild, context.isSelected());
        // The expression isLeftSide == fromChild is true exactly when the item sits in the
        // renderer's first viewport, that is, a child on the left side or a parent on the right
        // side.
        ConnectorPanel.layoutRibbons(isLeftSide == fromChild, this, top, bottom, handler, list);
    }

    private static List computeConnectors(MergeItem item, TextViewport first, TextViewport second, boolean isLeftSide, boolean fromChild, boolean selected) {
        // The viewport that holds the item is the source and the other is the target. For a
        // parent, the counterpart is the child on this panel's side.
        TextViewport source = fromChild ? first : second;
        TextViewport target = fromChild ? second : first;
        MergeItem otherItem;
        if (fromChild) {
            otherItem = ((ChildNode)item).getParent();
        } else if (isLeftSide) {
            otherItem = ((ParentNode)item).getLeftChild();
        } else {
            otherItem = ((ParentNode)item).getRightChild();
        }
        return ConnectorPanel.buildBlockActions(source, target, item, otherItem, isLeftSide == fromChild, selected);
    }

    private static List getVisibleItems(TextViewport viewport) {
        TextEditor editor = viewport.getEditor();
        LineLayout layout = editor.getLineLayout();
        LineTree tree = editor.getDocumentModel().getLineTree();
        Rectangle viewRect = viewport.getViewRect();
        // The line at the top edge of the view gives the first item. If there is no such line, or
        // it has no item, the result is empty.
        DiffLine first = (DiffLine)layout.lineAt(viewRect.y);
        if (first == null || first.getItem() == null) {
            return Collections.emptyList();
        }
        DiffLine last = (DiffLine)layout.lineAt(viewRect.y + viewRect.height);
        // When the bottom edge lies past the text, the tree's last line is used as the last
        // visible line.
        if (last == null) {
            last = (DiffLine)tree.get(tree.size() - 1);
        }
        if (last == null || last.getItem() == null) {
            return Collections.emptyList();
        }
        List result = new ArrayList();
        // Both ends are inclusive. Each line adds its item unless the item is equal, so a block
        // that spans several lines may be listed repeatedly.
        for (int i = first.getLineIndex(); i <= last.getLineIndex(); ++i) {
            MergeItem item = (MergeItem)((DiffLine)tree.get(i)).getItem();
            if (item.getStatus() == NodeStatus.EQUAL) continue;
            result.add(item);
        }
        return result;
    }
}
