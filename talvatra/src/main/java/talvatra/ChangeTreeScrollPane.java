package talvatra;

import javax.swing.JScrollPane;
import javax.swing.JTree;

/**
 * Scroll pane around a tree view; its viewport takes the tree's background, so the area below the
 * last row looks like the tree.
 */
public class ChangeTreeScrollPane extends JScrollPane {
  public ChangeTreeScrollPane(JTree tree) {
    super(tree);
    getViewport().setBackground(tree.getBackground());
  }
}
