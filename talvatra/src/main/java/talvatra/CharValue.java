package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A text of several parts, as a text area holds it: the parts are split at a separator character
 * when read and joined with a separator character when written back.
 */
public final class CharValue {
  private final List parts;

  public CharValue(String text, char separator) {
    final List result = new ArrayList();
    int start = 0;
    for (int i = 0; i <= text.length(); i++) {
      if (i == text.length() || text.charAt(i) == separator) {
        result.add(text.substring(start, i));
        start = i + 1;
      }
    }
    this.parts = Collections.unmodifiableList(result);
  }

  /**
   * The parts joined with the separator, e.g. "a", "b" with '\n' give "a\nb".
   */
  public String encode(char separator) {
    final StringBuilder sb = new StringBuilder();
    for (int i = 0; i < parts.size(); i++) {
      if (i > 0) {
        sb.append(separator);
      }
      sb.append(parts.get(i));
    }
    return sb.toString();
  }
}
