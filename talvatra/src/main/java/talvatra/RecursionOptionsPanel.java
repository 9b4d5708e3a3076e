package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

/**
 * Chooses the depth of an operation from a combo box of the depths. With a recursive option, a
 * check box stands above it: while it is checked the operation takes the default depth and the
 * combo box is disabled; unchecked, the combo box offers the other depths, starting at the
 * fallback depth. Listeners are told of each change.
 */
public class RecursionOptionsPanel {
  private final SvnDepth2 defaultDepth;
  private final SvnDepth2 fallbackDepth;
  private final JLabel label;
  private final JCheckBox recursiveCheck;
  private final JComboBox depthCombo;
  private final List listeners = new ArrayList();
  private boolean enabled = true;

  public RecursionOptionsPanel(RecursionSettingsSource settings, ValueSource context) {
    this("Depth", null, SvnDepth2.DEFAULT, SvnDepth2.FALLBACK, settings, context);
  }

  public RecursionOptionsPanel(String labelText, String recursiveOption, SvnDepth2 defaultDepth, SvnDepth2 fallbackDepth, RecursionSettingsSource settings, ValueSource context) {
    this.defaultDepth = Preconditions.checkNotNull(defaultDepth);
    this.fallbackDepth = Preconditions.checkNotNull(fallbackDepth);
    depthCombo = new JComboBox(SvnDepth2.values());
    depthCombo.setRenderer(new DefaultListCellRenderer() {
      public java.awt.Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
        return super.getListCellRendererComponent(list, value == null ? "" : ((SvnDepth2) value).getName(), index, selected, focus);
      }
    });
    label = new JLabel(labelText);
    label.setLabelFor(depthCombo);
    recursiveCheck = recursiveOption != null ? new JCheckBox(recursiveOption) : null;

    ActionListener changed = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateEnabled();
        fireRefresh();
      }
    };
    setSelected(defaultDepth);
    depthCombo.addActionListener(changed);
    if (recursiveCheck != null) {
      recursiveCheck.addActionListener(changed);
    }
  }

  public SvnDepth2 getSelected() {
    if (recursiveCheck != null && recursiveCheck.isSelected()) {
      return defaultDepth;
    }
    return (SvnDepth2) depthCombo.getSelectedItem();
  }

  /**
   * With a recursive option, the default depth checks it and any other depth unchecks it and
   * shows in the combo box.
   */
  public void setSelected(SvnDepth2 depth) {
    if (recursiveCheck != null) {
      boolean recursive = depth == defaultDepth;
      recursiveCheck.setSelected(recursive);
      depthCombo.setSelectedItem(recursive ? fallbackDepth : depth);
    } else {
      depthCombo.setSelectedItem(depth);
    }
    updateEnabled();
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    updateEnabled();
  }

  public void addListener(Refreshable3 listener) {
    listeners.add(listener);
  }

  /**
   * Registers the label and check box for mnemonics.
   */
  public void addTo(LayoutContext context) {
    if (recursiveCheck != null) {
      context.add(recursiveCheck);
    }
    context.add(label);
  }

  public void setSettings(LayoutContext context) {
    addTo(context);
  }

  /**
   * The panel; a non-null group aligns the label column with the label columns of other panels.
   */
  public JComponent createComponent(TableGridGroup group) {
    TableGridLayoutFactory layout = new TableGridLayoutFactory();
    if (group != null) {
      layout.addColumnNoStretch(0, group);
    } else {
      layout.addColumnNoStretch();
    }
    layout.addColumnBetweenEditorComponents();
    layout.addColumnNoStretch();
    layout.addColumnStretchOnResize();
    int row = 0;
    if (recursiveCheck != null) {
      layout.addRowNoStretch();
      layout.addRowBetweenComponents();
      layout.addComponent(recursiveCheck, 0, 0, 1, 3);
      row = 2;
    }
    layout.addRowNoStretch();
    layout.addComponent(label, row, 0);
    layout.addComponent(depthCombo, row, 2);
    return layout.getContainer();
  }

  private void updateEnabled() {
    label.setEnabled(enabled);
    if (recursiveCheck != null) {
      recursiveCheck.setEnabled(enabled);
    }
    depthCombo.setEnabled(enabled && (recursiveCheck == null || !recursiveCheck.isSelected()));
    label.setEnabled(depthCombo.isEnabled());
  }

  private void fireRefresh() {
    for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
      ((Refreshable3) it.next()).onRefresh();
    }
  }
}
