/*
 * Shows a header and one label per page of an ItemSelection3, disabling the labels of disabled
 * pages and marking the selected page with a distinct icon. It listens to the selection, and each
 * notification adds labels for new pages and updates their enabled state and the highlight.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Panel listing the items of an item selection, marking the selected one.
 *
 */
public final class LabelListPanel extends JPanel implements ValueListener {
  private static final Border itemBorder = new EmptyBorder(1, 2, 1, 2);
  /**
   * Maps each page to its label; a label is created once per page and never removed.
   */
  private final Map labels = new HashMap();
  private final TableGridLayoutFactory layout;
  private final ItemSelection3 selection;
  /**
   * The only label carrying the selected icon; highlight puts the plain icon back on it before
   * moving the mark.
   */
  private JLabel selectedLabel;

  public LabelListPanel(final ItemSelection3 selection) {
    Preconditions.checkNotNull(selection);

    this.selection = selection;
    this.layout = new EditorLayouts(this);

    this.layout.addColumnNoStretch();

    setOpaque(false);

    final JLabel title = new JLabel(Messages2.getHeaderText());
    title.setFont(SystemFonts.getEmphasizedFont());
    this.layout.addComponent(title, this.layout.addRowNoStretch(), 0);
    this.layout.addRowNoStretch(4);

    // Labels appear with the first notification from the selection.
    selection.addListener(this);
  }

  public void refresh(final ItemSelection3 selection) {
    // Reads the panel's own selection rather than the argument.
    final WizardPage selected = this.selection.getSelected();

    for (final Iterator i = this.selection.getItems().iterator(); i.hasNext();) {
      final WizardPage item = (WizardPage)i.next();

      if (!this.labels.containsKey(item)) {
        addLabel(item);
      }

      ((JLabel)this.labels.get(item)).setEnabled(this.selection.isEnabled(item));

      // With nothing selected, the previous highlight stays in place.
      if (selected == item) {
        highlight(item);
      }
    }
  }

  private void highlight(final WizardPage item) {
    final JLabel label = (JLabel)this.labels.get(item);
    if (label == null) {
      return;
    }

    if (this.selectedLabel != null) {
      this.selectedLabel.setIcon(Icons2.getPlainIcon());
    }

    this.selectedLabel = label;
    this.selectedLabel.setIcon(Icons2.getSelectedIcon());
  }

  private void addLabel(final WizardPage item) {
    // Each label row is preceded by a 2-unit spacing row.
    this.layout.addRowNoStretch(2);

    final JLabel label = new JLabel(item.getName());
    label.setIcon(Icons2.getPlainIcon());
    label.setOpaque(false);
    label.setBorder(itemBorder);

    this.labels.put(item, label);
    this.layout.addComponent(label, this.layout.addRowNoStretch(), 0);
  }

  public void onValue(final Object object) {
    refresh((ItemSelection3)object);
  }
}
