/*
 * Binds the four unmodified arrow keys on a button to moves within its radio group: up and left go
 * to the previous button, down and right to the next. Each binding goes into the focused-state
 * input map and the action map together, and removal undoes both by key stroke.
 */
package talvatra;

import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * The arrow keys support for radio groups.
 */
public final class ArrowKeyBindings {

  /**
   * Shared by every button, since each action holds only a direction and takes the button from the
   * event source.
   */
  public static final RadioGroupMoveAction previousAction = new RadioGroupMoveAction(false);
  public static final RadioGroupMoveAction nextAction = new RadioGroupMoveAction(true);

  public static void installArrowKeys(AbstractButton b) {
    bindKey(b, previousAction, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "cursor-up");
    bindKey(b, previousAction, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "cursor-left");
    bindKey(b, nextAction, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "cursor-down");
    bindKey(b, nextAction, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "cursor-right");
  }

  public static void removeArrowKeys(AbstractButton b) {
    unbindKey(b, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
    unbindKey(b, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0));
    unbindKey(b, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
    unbindKey(b, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0));
  }

  private static void bindKey(final JComponent comp, final Action action, final KeyStroke keyStroke, final Object actionKey) {
    comp.getActionMap().put(actionKey, action);
    comp.getInputMap(JComponent.WHEN_FOCUSED).put(keyStroke, actionKey);
  }

  /**
   * Removes whatever action key the stroke is bound to now, even one not set by bindKey; an
   * unbound stroke is left untouched.
   */
  private static void unbindKey(final JComponent comp, final KeyStroke keyStroke) {
    final InputMap inputMap = comp.getInputMap(JComponent.WHEN_FOCUSED);
    final Object actionKey = inputMap.get(keyStroke);
    if (null == actionKey) return;
    inputMap.remove(keyStroke);
    comp.getActionMap().remove(actionKey);
  }

}
