package talvatra;

import java.util.HashMap;
import java.util.Map;

/**
 * Prepares two texts, given as their lines, for a line diff: equal lines get the same number.
 */
public final class DiffEngine {
  public void diff(String[] left, String[] right, DiffContext context) {
    final Map ids = new HashMap();
    context.setSequences(toIds(left, ids), toIds(right, ids));
  }

  private static int[] toIds(String[] lines, Map ids) {
    final int[] result = new int[lines.length];
    for (int i = 0; i < lines.length; i++) {
      Integer id = (Integer) ids.get(lines[i]);
      if (id == null) {
        id = Integer.valueOf(ids.size());
        ids.put(lines[i], id);
      }
      result[i] = id.intValue();
    }
    return result;
  }
}
