package talvatra;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * The editors' key bindings, held by the text action settings; the Alt+Up and Alt+Down strokes
 * move items up and down.
 */
public final class KeyBindings {
  public static final KeyStroke ALT_UP_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_DOWN_MASK);
  public static final KeyStroke ALT_DOWN_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK);
}
