package talvatra;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.text.JTextComponent;

/**
 * Decides whether an input event asks an enabled text component for its context menu: the
 * platform's popup-trigger mouse event, or a press of the context-menu key or Shift+F10.
 */
final class ContextMenuTrigger {
  private ContextMenuTrigger() {
  }

  public static boolean isAccepted(JTextComponent component, MouseEvent event) {
    return component.isEnabled() && event.isPopupTrigger();
  }

  public static boolean isAccepted(JTextComponent component, KeyEvent event) {
    if (!component.isEnabled() || event.getID() != KeyEvent.KEY_PRESSED) {
      return false;
    }
    return event.getKeyCode() == KeyEvent.VK_CONTEXT_MENU
           || (event.getKeyCode() == KeyEvent.VK_F10 && event.getModifiersEx() == KeyEvent.SHIFT_DOWN_MASK);
  }
}
