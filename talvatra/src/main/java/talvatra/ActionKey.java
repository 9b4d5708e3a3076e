package talvatra;

import java.util.HashMap;
import java.util.Map;

/**
 * Names an action by its id (a ProjectActionIds constant or a window's own id). There is one key
 * per id, so a key made again from a stored id is the same object and finds the same action.
 */
public final class ActionKey {
  private static final Map keys = new HashMap();

  private final String id;

  private ActionKey(String id) {
    this.id = Preconditions.checkNotNull(id);
  }

  public static ActionKey of(String id) {
    synchronized (keys) {
      ActionKey key = (ActionKey) keys.get(id);
      if (key == null) {
        key = new ActionKey(id);
        keys.put(id, key);
      }
      return key;
    }
  }

  public static ActionKey create(String id) {
    return of(id);
  }

  /**
   * Reads the id stored under name; a missing id gives null.
   */
  public static ActionKey read(String name, StateReader reader) {
    final String id = reader.readString(name, null);
    return id != null ? of(id) : null;
  }

  public void write(String name, StateWriter writer) {
    writer.writeString(name, id);
  }

  public String getId() {
    return id;
  }

  @Override
  public String toString() {
    return id;
  }
}
