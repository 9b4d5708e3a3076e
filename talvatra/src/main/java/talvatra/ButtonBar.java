package talvatra;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A dialog's button row: check boxes and other buttons at the left, the affirmative and cancel
 * buttons at the right, cancel first on macOS and last elsewhere.
 */
public final class ButtonBar {
  private final List left = new ArrayList();
  private final List affirmative = new ArrayList();
  private final List cancel = new ArrayList();
  private JPanel component;

  public JButton createButton(Action2 action, ButtonType type) {
    final JButton button = new JButton(action);
    if (type == ButtonType.other) {
      left.add(button);
    } else if (type == ButtonType.cancel) {
      cancel.add(button);
    } else {
      affirmative.add(button);
    }
    return button;
  }

  public JButton addButton(Action2 action, ButtonType type) {
    return createButton(action, type);
  }

  public void addCheckBox(JCheckBox checkBox) {
    left.add(checkBox);
  }

  /**
   * Lays the row out on the first call; add nothing after it.
   */
  public JComponent getComponent() {
    if (component == null) {
      component = new JPanel();
      component.setLayout(new BoxLayout(component, BoxLayout.X_AXIS));
      addAll(left);
      component.add(Box.createHorizontalGlue());
      if (Platform.isMacOs()) {
        addAll(cancel);
        addAll(affirmative);
      } else {
        addAll(affirmative);
        addAll(cancel);
      }
    }
    return component;
  }

  private void addAll(List components) {
    for (int i = 0; i < components.size(); i++) {
      if (component.getComponentCount() > 0) {
        component.add(Box.createHorizontalStrut(6));
      }
      component.add((JComponent) components.get(i));
    }
  }
}
