/*
 * Finds issue-id spans in a message using the two regular expressions from BugtraqProperties. When
 * bugIdPattern is set, findLinks runs messagePattern only inside each of its matches and shifts
 * positions by that match's offset; otherwise messagePattern scans the whole message. Start and
 * end of each BugtraqMatch are inclusive indices into the original string. A pattern that fails to
 * compile is logged and left null, and a null messagePattern makes both public methods return an
 * empty list.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class BugtraqMatcher {
  private static final Logger2 log = LoggerFactory2.getLogger("talvatra.bugtraq");

  private final Pattern bugIdPattern;
  private final Pattern messagePattern;
  private final boolean numericOnly;

  public BugtraqMatcher(final BugtraqProperties properties) {
    bugIdPattern = properties.getBugIdRegex() != null ? compilePattern(properties.getBugIdRegex()) : null;
    messagePattern = properties.getMessageRegex() != null ? compilePattern(properties.getMessageRegex()) : null;
    numericOnly = properties.isNumberRequired();
  }

  public List findLinks(final String s) {
    if (messagePattern == null) {
      return Collections.emptyList();
    }
    final List result = new ArrayList();
    if (bugIdPattern != null) {
      final Matcher matcher = bugIdPattern.matcher(s);
      while (matcher.find()) {
        // Example: bugIdPattern hits "#12" at index 4 and messagePattern has one group for the
        // digits; wholeMatch then spans the whole inner match, start 0+4 and end 3-1+4, so "#12"
        // at 4..6 is linked with id "12".
        result.addAll(findMessageMatches(matcher.group(0), matcher.start(0), true));
      }
    }
    else {
      result.addAll(findMessageMatches(s, 0, false));
    }
    return result;
  }

  public List findBugIds(final String s) {
    if (messagePattern == null) {
      return Collections.emptyList();
    }
    if (bugIdPattern == null) {
      return Collections.emptyList();
    }
    final List result = new ArrayList();
    final Matcher matcher = bugIdPattern.matcher(s);
    while (matcher.find()) {
      result.add(matcher.group(0));
    }
    return result;
  }

  private List findMessageMatches(final String s, final int offset, final boolean wholeMatch) {
    final Matcher matcher = messagePattern.matcher(s);
    List result = new ArrayList();
    while (matcher.find()) {
      final int groups = matcher.groupCount();
      if (groups == 0) {
        // A pattern without groups links its whole match, and that text is also the bug id.
        result.add(createMatch(matcher, 0, offset, true));
      }
      else {
        for (int i = 1; i <= groups; i++) {
          if (matcher.group(i) == null) {
            continue;
          }
          // The span is the group itself unless this scan runs inside a bugIdPattern match and
          // there is exactly one group.
          final BugtraqMatch match = createMatch(matcher, i, offset, wholeMatch && groups == 1);
          // parseInt also rejects ids beyond int range, so a very long digit run is dropped as
          // well.
          if (numericOnly && !isNumeric(match)) {
            continue;
          }
          // don't allow nesting and duplication
          if (result.size() > 0) {
            final BugtraqMatch last = (BugtraqMatch) result.get(result.size() - 1);
            // A group starting at or before the end of the last kept match is skipped, so nested
            // groups and a repeated span yield one link.
            if (match.getStart() <= last.getEnd()) {
              continue;
            }
          }
          result.add(match);
        }
      }
    }
    return result;
  }

  private static BugtraqMatch createMatch(final Matcher matcher, final int group, final int offset, final boolean wholeMatch) {
    final int start = matcher.start(wholeMatch ? 0 : group) + offset;
    // Subtracting one makes the end inclusive.
    final int end = matcher.end(wholeMatch ? 0 : group) - 1 + offset;
    return new BugtraqMatch(start, end, matcher.group(group));
  }

  private static boolean isNumeric(final BugtraqMatch match) {
    try {
      Integer.parseInt(match.getBugId());
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  private static Pattern compilePattern(final String pattern) {
    Pattern result;
    try {
      result = Pattern.compile(pattern);
    } catch (PatternSyntaxException e) {
      log.error(e.getMessage());
      result = null;
    }
    return result;
  }

}
