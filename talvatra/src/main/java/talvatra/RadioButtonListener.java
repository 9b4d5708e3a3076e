/*
 * Extends Swing's basic button listener for radio buttons. Each radio button is focusable only
 * while selected, and its model is armed or disarmed from the mouse position and mouse buttons. A
 * release that changes the group's selection moves focus to the released button. During a release,
 * two static fields shared by every listener hold the released button and the group's selected
 * button; stateChanged reacts to that selected button, and both fields are cleared when the
 * release ends.
 */
package talvatra;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.basic.BasicButtonListener;

/**
 * Listener for the radio buttons.
 */
public final class RadioButtonListener extends BasicButtonListener {

  /**
   * Created on first use by getLog and kept for all instances.
   */
  private static Logger2 log;

  /**
   * The selected button of the released button's group while a mouse release is handled.
   */
  private static AbstractButton selectedButton;
  /**
   * The button being released, set and cleared together with selectedButton.
   */
  private static AbstractButton sourceButton;

  public static void updateFocusable(JRadioButton button) {
    applyFocusable(button);
  }

  /**
   * The outline is red for focusable components and green for the rest; propertyChange repaints on
   * focusable changes so the outline stays current.
   */
  public static void paintFocusDebug(Graphics g, JComponent c) {
    if (getLog().isDebugEnabled()) {
      g.setColor(c.isFocusable() ? Color.RED : Color.GREEN);
      g.drawRect(0, 0, c.getWidth() - 1, c.getHeight() - 1);
    }
  }

  public static ActionMap createActionMap() {
    // The UIResource map type marks the map as installed by the look and feel.
    ActionMap actionMap = new ActionMapUIResource();
    actionMap.put("pressed", new PressReleaseAction("pressed"));
    actionMap.put("released", new PressReleaseAction("released"));
    return actionMap;
  }

  public RadioButtonListener(AbstractButton b) {
    super(b);
  }

  @Override
  public void mouseEntered(MouseEvent e) {
    // special handling when a mouse button is still pressed
    setArmed(!isButtonDown(e), e.getSource());
    super.mouseEntered(e);
  }

  @Override
  public void mouseExited(MouseEvent e) {
    // always disarm the button on exit
    setArmed(false, e.getSource());
    super.mouseExited(e);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    if (getLog().isDebugEnabled()) getLog().debug("mouseRelease in");
    Object source = e.getSource();
    sourceButton = (AbstractButton) source;
    selectedButton = findSelectedInGroup(sourceButton);
    try {
      // The model is armed only when the release point lies inside the button, so super's release
      // fires the action there and not after dragging off.
      setArmed(isOverButton(e), source);
      super.mouseReleased(e);
    } finally {
      selectedButton = null;
      sourceButton = null;
      if (getLog().isDebugEnabled()) getLog().debug("mouseRelease out");
    }
  }

  @Override
  public void propertyChange(final PropertyChangeEvent ev) {
    if (null == ev.getNewValue() && "ancestor".equals(ev.getPropertyName())) {
      // always disarm the button when it is being removed
      setArmed(false, ev.getSource());
    } else {
      if (getLog().isDebugEnabled()) {
        if ("focusable".equals(ev.getPropertyName())) {
          ((Component) ev.getSource()).repaint();
        }
      }
    }
    super.propertyChange(ev);
  }

  @Override
  public void stateChanged(final ChangeEvent e) {
    super.stateChanged(e);

    Object source = e.getSource();
    if (source instanceof JRadioButton) {
      JRadioButton button = (JRadioButton) source;
      ButtonModel model = button.getModel();
      if (getLog().isDebugEnabled()) getLog().debug(
        "new state for radio button '" + button.getText() + "':" +
        (model.isArmed() ? " armed" : "") +
        (model.isPressed() ? " pressed" : "") +
        (model.isSelected() ? " selected" : "") +
        (model.isRollover() ? " rollover" : ""));

      // This matches when the group's previously selected button changes, for example as the click
      // deselects it, or when the clicked button was already selected. Clearing the field makes it
      // happen once per release.
      if (button == selectedButton) {
        if (getLog().isDebugEnabled()) getLog().debug(
          "focusing '" + sourceButton.getText() + "'");
        sourceButton.setFocusable(true);
        sourceButton.requestFocusInWindow();
        selectedButton = null;
      }
      applyFocusable(button);
    }
  }

  private AbstractButton findSelectedInGroup(AbstractButton b) {
    ButtonModel genericModel = b.getModel();
    if (!(genericModel instanceof DefaultButtonModel)) return null;
    DefaultButtonModel buttonModel = (DefaultButtonModel) genericModel;
    ButtonGroup group = buttonModel.getGroup();
    if (null == group) return null;
    // Returns the first selected button in group order, or null if none is selected.
    for (Enumeration e = group.getElements(); e.hasMoreElements();) {
      AbstractButton button = (AbstractButton) e.nextElement();
      if (button.isSelected()) return button;
    }
    return null;
  }

  private void setArmed(final boolean on, final Object source) {
    AbstractButton button = (AbstractButton) source;
    button.getModel().setArmed(on);
  }

  private boolean isOverButton(MouseEvent e) {
    AbstractButton button = (AbstractButton) e.getSource();
    return button.contains(e.getX(), e.getY());
  }

  private boolean isButtonDown(MouseEvent e) {
    // True when any of mouse buttons one to three is held.
    return (e.getModifiersEx() & (MouseEvent.BUTTON1_DOWN_MASK | MouseEvent.BUTTON2_DOWN_MASK | MouseEvent.BUTTON3_DOWN_MASK)) != 0;
  }

  private static void applyFocusable(JRadioButton button) {
    boolean focusable = button.isSelected();
    // Unchanged values are skipped, which avoids a focusable property change event and a log line.
    if (button.isFocusable() == focusable) return;

    if (getLog().isDebugEnabled()) getLog().debug(
      "setting '" + button.getText() + "' focusable: " + focusable);
    button.setFocusable(focusable);
  }

  private static Logger2 getLog() {
    if (null == log) log = LoggerFactory2.getLogger("q.lookAndFeel.buttonListener");
    return log;
  }

}
