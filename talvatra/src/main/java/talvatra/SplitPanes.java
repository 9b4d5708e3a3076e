package talvatra;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.JTree;

/**
 * Puts a directory pane and a file pane side by side, as the log window shows the changed paths
 * of a revision.
 */
final class SplitPanes {
  private SplitPanes() {
  }

  /**
   * The tree's pane on the left, the table's on the right; the right one gets most of the extra
   * width. The tree and the table may shrink, so the divider can narrow either pane.
   */
  public static JSplitPane create(JTree tree, JComponent table, ViewPane left, ViewPane right) {
    final JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
    split.setContinuousLayout(true);
    split.setResizeWeight(0.3);
    split.setBorder(null);
    tree.setMinimumSize(new java.awt.Dimension(50, 0));
    table.setMinimumSize(new java.awt.Dimension(50, 0));
    return split;
  }
}
