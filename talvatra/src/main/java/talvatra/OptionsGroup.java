package talvatra;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A form field with a history button beside it: the button opens a menu of earlier values
 * ({@link OptionsAction} items), and choosing one hands the group to the item, which puts its
 * value into the field. The button is enabled only while there is a menu.
 */
public final class OptionsGroup extends FormElement {
  private static final String GROUP_KEY = "talvatra.OptionsGroup";

  private final FormElement field;
  private final boolean stretchable;
  private final JButton button;
  private JPopupMenu menu;
  private boolean editable = true;
  private JComponent component;

  public OptionsGroup(FormElement field, boolean stretchable) {
    this(field, stretchable, null);
  }

  public OptionsGroup(FormElement field, boolean stretchable, String toolTip) {
    this.field = Preconditions.checkNotNull(field);
    this.stretchable = stretchable;
    button = new BasicArrowButton(SwingConstants.SOUTH);
    button.setToolTipText(toolTip);
    button.putClientProperty(GROUP_KEY, this);
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (menu != null) {
          menu.show(button, 0, button.getHeight());
        }
      }
    });
    updateEnabled();
  }

  /**
   * The group whose menu holds the given menu item, null when it is none.
   */
  static OptionsGroup forMenuItem(Object source) {
    if (source instanceof JMenuItem && ((JMenuItem) source).getParent() instanceof JPopupMenu) {
      Object invoker = ((JPopupMenu) ((JMenuItem) source).getParent()).getInvoker();
      if (invoker instanceof JComponent) {
        return (OptionsGroup) ((JComponent) invoker).getClientProperty(GROUP_KEY);
      }
    }
    return null;
  }

  public FormElement getField() {
    return field;
  }

  public FormElement getModel() {
    return field;
  }

  public FormElement getEditor() {
    return field;
  }

  public JButton getButton() {
    return button;
  }

  public JComponent getLabel() {
    return field.getLabel();
  }

  /**
   * The field's editor with the button at its right.
   */
  public JComponent getComponent() {
    if (component == null) {
      component = new JPanel(new BorderLayout());
      component.add(field.getEditorComponent(), BorderLayout.CENTER);
      component.add(button, BorderLayout.EAST);
    }
    return component;
  }

  public boolean isStretchable() {
    return stretchable;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
    updateEnabled();
  }

  /**
   * Null removes the menu.
   */
  public void setPopupMenu(JPopupMenu menu) {
    this.menu = menu;
    updateEnabled();
  }

  public void addTo(LayoutContext context) {
    field.addTo(context);
    context.addButton(button);
  }

  protected void updateEnabled() {
    field.setEnabled2(isEnabled());
    button.setEnabled(isEnabled() && editable && menu != null);
  }
}
