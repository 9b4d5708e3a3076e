/*
 * Holds svn:ignore lines and converts between the property's text and a list of patterns.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

final class PatternList {
  private final UniqueList lines;

  public PatternList(String patternList) {
    // A null value, as for a directory without the property, gives an empty list.
    lines = patternList != null ? parseLines(patternList) : new UniqueList();
  }

  public PatternList(Collection collection) {
    lines = new UniqueList(collection);
  }

  public List getPatterns() {
    // Returns a new list on each call.
    return new ArrayList(lines);
  }

  public void addPattern(String pattern) {
    lines.add(pattern);
  }

  public String toPropertyValue() {
    return join(lines);
  }

  private static String join(UniqueList lines) {
    // An empty list yields null rather than an empty string.
    if (lines.isEmpty()) {
      return null;
    }
    StringBuffer buffer = new StringBuffer();
    // Every line ends with a newline, the last one included: [*.o, *.class] gives
    // '*.o\n*.class\n'.
    for (Iterator it = lines.iterator(); it.hasNext();) {
      buffer.append((String) it.next());
      buffer.append("\n");
    }
    return buffer.toString();
  }

  private static UniqueList parseLines(String patternList) {
    UniqueList result = new UniqueList();
    // Tabs also split tokens, so '*.o\t*.a' becomes two lines.
    StringTokenizer tokenizer = new StringTokenizer(patternList, "\t\n\r");
    while (tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken();
      if (token.length() == 0) {
        continue;
      }
      result.add(token);
    }
    return result;
  }
}
