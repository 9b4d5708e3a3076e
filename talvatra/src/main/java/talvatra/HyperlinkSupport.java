package talvatra;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.event.HyperlinkListener;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.tree.TreePath;

/**
 * Makes the links in the HTML text of a tree's rows work: a click on a link hands it to the
 * listener, and the status bar shows the hand cursor while the mouse is over one.
 */
public final class HyperlinkSupport {
  private HyperlinkSupport() {
  }

  public static void install(JTree tree, HyperlinkListener listener, StatusBar statusBar) {
    final TreeLinkHandler handler = new TreeLinkHandler(tree, listener, statusBar);
    tree.addMouseListener(handler);
    tree.addMouseMotionListener(handler);
  }

  private static final class TreeLinkHandler extends HyperlinkMouseHandler {
    TreeLinkHandler(JComponent component, HyperlinkListener listener, StatusBar statusBar) {
      super(component, listener, statusBar);
    }

    /**
     * Renders the row under the mouse as the tree does and asks the HTML view of its label for
     * the position under the mouse.
     */
    protected URL findUrl(JComponent component, MouseEvent event) {
      final JTree tree = (JTree) component;
      final int row = tree.getRowForLocation(event.getX(), event.getY());
      if (row < 0) {
        return null;
      }
      final TreePath path = tree.getPathForRow(row);
      final Rectangle bounds = tree.getRowBounds(row);
      final Component rendered = tree.getCellRenderer().getTreeCellRendererComponent(tree, path.getLastPathComponent(),
          tree.isRowSelected(row), tree.isExpanded(row), tree.getModel().isLeaf(path.getLastPathComponent()), row, false);
      if (!(rendered instanceof JLabel) || bounds == null) {
        return null;
      }
      final JLabel label = (JLabel) rendered;
      final View view = (View) label.getClientProperty(BasicHTML.propertyKey);
      if (view == null) {
        return null;
      }
      final int textX = label.getIcon() != null ? label.getIcon().getIconWidth() + label.getIconTextGap() : 0;
      final Rectangle textBounds = new Rectangle(0, 0, Math.max(0, bounds.width - textX), bounds.height);
      final int pos = view.viewToModel(event.getX() - bounds.x - textX, event.getY() - bounds.y, textBounds,
          new Position.Bias[1]);
      return pos < 0 ? null : urlAt(view.getDocument(), pos);
    }
  }
}
