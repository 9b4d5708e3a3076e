package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A dialog whose pages stand in a tree on the left; the page of the selected node shows on the
 * right. Pages are added with addItem before the dialog is built; the first page is selected when
 * the content is built.
 */
public abstract class AbstractController extends AbstractDialog2 {
  private final TreeNodeItem root = new TreeNodeItem(new JPanel(), "");
  private final CardLayout cards = new CardLayout();
  private final JPanel pages = new JPanel(cards);
  private final Map cardNames = new IdentityHashMap();
  private JTree tree;

  /**
   * Adds a page under parent (null: at the top level) and returns its node.
   */
  protected TreeNodeItem addItem(JComponent component, String title, TreeNodeItem parent) {
    final TreeNodeItem item = new TreeNodeItem(component, title);
    (parent != null ? parent : root).addChild(item);
    final String cardName = String.valueOf(cardNames.size());
    cardNames.put(item, cardName);
    pages.add(component, cardName);
    return item;
  }

  protected JComponent createContentPanel() {
    tree = new JTree(new DefaultTreeModel(root));
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    for (int row = 0; row < tree.getRowCount(); row++) {
      tree.expandRow(row);
    }
    tree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        showPage(e.getNewLeadSelectionPath());
      }
    });
    if (tree.getRowCount() > 0) {
      tree.setSelectionRow(0);
    }

    final JScrollPane treeScrollPane = new JScrollPane(tree);
    treeScrollPane.setPreferredSize(new Dimension(200, 0));
    final TableGridLayoutFactory factory = new TableGridLayoutFactory();
    final int treeColumn = factory.addColumnNoStretch();
    factory.addColumnBetweenComponents();
    final int pageColumn = factory.addColumnStretchOnResize();
    final int row = factory.addRowStretchOnResize();
    factory.addComponent(treeScrollPane, row, treeColumn);
    factory.addComponent(pages, row, pageColumn);
    return factory.getContainer();
  }

  /**
   * Shows the page of the node at the path; a cleared selection keeps the page shown.
   */
  private void showPage(TreePath path) {
    if (path != null) {
      final String cardName = (String) cardNames.get(path.getLastPathComponent());
      if (cardName != null) {
        cards.show(pages, cardName);
      }
    }
  }
}
