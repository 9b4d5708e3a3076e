package talvatra;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * How the exit action is reached from the keyboard: the key stroke its registry entry gets.
 */
public final class ExitPolicy {
  /**
   * The platform's quit shortcut: Command-Q on macOS, Control-Q elsewhere.
   */
  public static final ExitPolicy DEFAULT = new ExitPolicy(KeyStroke.getKeyStroke(KeyEvent.VK_Q, Keys.SHORTCUT));

  private final KeyStroke keyStroke;

  private ExitPolicy(KeyStroke keyStroke) {
    this.keyStroke = keyStroke;
  }

  public KeyStroke getKeyStroke() {
    return keyStroke;
  }
}
