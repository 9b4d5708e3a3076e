/*
 * Decides whether an entry passes a regular-expression filter. It matches the entry's title, or
 * its URL when the title is null, against the whole pattern. The negated form also lets through
 * entries that have neither.
 */
package talvatra;

import java.util.regex.Pattern;

final class RegexRevisionFilter implements NodeFilter2 {
  final boolean negated;
  final Pattern pattern;

  RegexRevisionFilter(final boolean negated, final Pattern pattern) {
    this.negated = negated;
    this.pattern = pattern;
  }

  public boolean accepts(final LocationEntry entry) {
    String s = entry.getTitle();
    if (s == null) {
      s = entry.getUrl();
    }
    if (negated) {
      // Negated: an entry with no title and no URL passes, and so does any string that does not
      // fully match.
      return s == null || !pattern.matcher(s).matches();
    }
    // Plain: the entry passes only if it has a string and that whole string matches the pattern.
    return s != null && pattern.matcher(s).matches();
  }
}
