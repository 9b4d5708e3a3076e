package talvatra;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ListCellRenderer;

/**
 * The annotate view's choice of the revision from which lines are highlighted: a combo box with
 * "none" and every annotated revision. Choosing one applies it to the colorizer.
 */
final class RevisionThresholdControl {
  private final RevisionColorizer colorizer;
  private final AnnotationData data;
  private final JComboBox combo = new JComboBox();
  private boolean updating;

  RevisionThresholdControl(RevisionColorizer colorizer, AnnotationData data, final ListCellRenderer renderer) {
    this.colorizer = colorizer;
    this.data = data;
    final ListCellRenderer none = new DefaultListCellRenderer();
    // "none" is the null item, which the revision renderer cannot show.
    combo.setRenderer(new ListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
        return value == null ? none.getListCellRendererComponent(list, " ", index, selected, focused) : renderer.getListCellRendererComponent(list, value, index, selected, focused);
      }
    });
    combo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (!updating) RevisionThresholdControl.this.colorizer.applyThreshold((LineRevision) combo.getSelectedItem());
      }
    });
    update();
  }

  public JComponent getComponent() {
    return combo;
  }

  /**
   * Reloads the revisions and selects the colorizer's threshold.
   */
  public void update() {
    updating = true;
    try {
      combo.removeAllItems();
      combo.addItem(null);
      for (Iterator it = data.getRevisions().iterator(); it.hasNext();) {
        combo.addItem(it.next());
      }
      combo.setSelectedItem(colorizer.getThreshold());
    } finally {
      updating = false;
    }
  }
}
