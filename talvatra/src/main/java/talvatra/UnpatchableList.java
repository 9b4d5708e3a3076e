package talvatra;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Shows a table in a scroll pane that asks for a given size, so a dialog opens with room for a
 * number of rows whatever the rows hold.
 */
final class UnpatchableList {
  private UnpatchableList() {
  }

  static JComponent create(TreeComponent table, Dimension size) {
    JScrollPane pane = new JScrollPane(table);
    pane.setPreferredSize(size);
    return pane;
  }
}
