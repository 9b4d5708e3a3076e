package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JComponent;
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

  RevisionThresholdControl(RevisionColorizer colorizer, AnnotationData data, ListCellRenderer renderer) {
    this.colorizer = colorizer;
    this.data = data;
    combo.setRenderer(renderer);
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
