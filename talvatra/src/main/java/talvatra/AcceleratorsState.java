package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.KeyStroke;

/**
 * The stored accelerators of one window: for each action the registry knows, its id and its
 * current stroke ("" for none), as "id=stroke" lines. Lines of ids the registry no longer knows
 * are skipped when applied.
 */
public final class AcceleratorsState implements Persistable {
  private final List lines = new ArrayList();

  public static void register(DefaultTypeRegistry registry) {
    registry.registerWithClass("Accelerators", AcceleratorsState.class, () -> new AcceleratorsState());
  }

  private AcceleratorsState() {
  }

  public AcceleratorsState(KeyStrokeMap strokes, ActionRegistry2 registry) {
    for (Iterator it = registry.getDefaultActions(false).iterator(); it.hasNext();) {
      final ActionKey key = (ActionKey) it.next();
      final KeyStroke keyStroke = strokes.getKeyStroke(key);
      lines.add(key.getId() + "=" + (keyStroke != null ? keyStroke.toString() : ""));
    }
  }

  public void applyTo(ActionRegistry2 registry, KeyStrokeMap strokes) {
    for (Iterator it = lines.iterator(); it.hasNext();) {
      final String line = (String) it.next();
      final int split = line.lastIndexOf('=');
      if (split <= 0) {
        continue;
      }
      final ActionKey key = ActionKey.of(line.substring(0, split));
      final String stroke = line.substring(split + 1);
      if (registry.getEntry(key) != null) {
        strokes.setKeyStroke(key, stroke.length() > 0 ? KeyStroke.getKeyStroke(stroke) : null);
      }
    }
  }

  public void writeTo(StateWriter writer) {
    writer.writeStrings("accelerators", lines);
  }

  public void readFrom(StateReader reader) {
    lines.clear();
    reader.readStrings("accelerators", lines);
  }
}
