package talvatra;

import java.util.HashMap;
import java.util.Map;

import javax.swing.KeyStroke;

/**
 * The accelerators of one kind of window, by action key: it starts from the window's default
 * strokes, the user's customizations replace them, and as a consumer it gives each action the
 * stroke its key has now (none when the key has none or it was cleared).
 */
public final class KeyStrokeMap implements ActionConsumer {
  private final Map strokes;

  public KeyStrokeMap(Map defaults) {
    strokes = new HashMap(Preconditions.checkNotNull(defaults));
  }

  public KeyStroke getKeyStroke(ActionKey key) {
    return (KeyStroke) strokes.get(key);
  }

  /**
   * A null stroke clears the key's accelerator.
   */
  public void setKeyStroke(ActionKey key, KeyStroke keyStroke) {
    strokes.put(Preconditions.checkNotNull(key), keyStroke);
  }

  public void accept(Action2 action) {
    if (action.getKey() != null) {
      action.setAccelerator(getKeyStroke(action.getKey()));
    }
  }
}
