/*
 * Turns a log message into text with clickable issue links. format flattens plain text, then
 * linkify asks BugtraqMatcher for match spans and rebuilds the message as an HTML fragment with an
 * anchor around each span. The URL template is read from the resolver once, at construction, and
 * each %BUGID% in it is replaced by the match's bug id.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

public final class BugtraqLinkRenderer implements MessageFormatter {
  private final String urlTemplate;
  private final BugtraqMatcher matcher;

  public BugtraqLinkRenderer(final BugtraqResolver resolver) {
    this.matcher = new BugtraqMatcher(BugtraqResolver.getProperties(resolver));
    this.urlTemplate = resolver.getUrl();
  }

  public String format(final RepositoryLocation path, final String message, final boolean html) {
    if (message == null) {
      return null;
    }
    String result = message;
    if (!html) {
      // Plain text is flattened to one line before matching, so match offsets refer to the
      // flattened string.
      result = result.replace('\n', ' ');
    }
    result = linkify(result, html);
    return result;
  }

  private String linkify(final String message, final boolean html) {
    final List links = matcher.findLinks(message);
    final String template = urlTemplate != null ? urlTemplate : "http://localhost/url-not-specified/%BUGID%";
    // With no match the message comes back as given: not wrapped in html tags and, for plain text,
    // not escaped.
    if (links.isEmpty()) {
      return message;
    }
    int lastEnd = 0;
    final StringBuilder buffer = new StringBuilder();
    buffer.append("<html>");
    for (final Iterator it = links.iterator(); it.hasNext();) {
      final BugtraqMatch match = (BugtraqMatch) it.next();
      // Match ends are inclusive, hence the +1 here and below; a match at 5..6 gives anchor text
      // substring(5, 7). substring throws unless spans arrive in ascending, non-overlapping order.
      appendEscaped(message, lastEnd, match.getStart(), html, buffer);
      buffer.append("<a href=\"");
      appendAttribute(template.replace("%BUGID%", match.getBugId()), buffer);
      buffer.append("\">");
      appendEscaped(message, match.getStart(), match.getEnd() + 1, html, buffer);
      buffer.append("</a>");
      lastEnd = match.getEnd() + 1;
    }
    if (lastEnd < message.length()) {
      appendEscaped(message, lastEnd, message.length(), html, buffer);
    }
    buffer.append("</html>");
    return buffer.toString();
  }

  /**
   * An html message is HTML already (the log's message panel escapes it before formatting) and is
   * taken as it is; plain text is escaped.
   */
  private void appendEscaped(final String message, final int start, final int end, final boolean html, final StringBuilder buffer) {
    // todo not optimal as they're making copies
    final String part = message.substring(start, end);
    if (html) {
      buffer.append(part);
    } else {
      HtmlEscaper.escape(part, buffer);
    }
  }

  /**
   * Escapes the characters that could end or break the double-quoted href, so a bug id containing
   * a quote stays inside the attribute.
   */
  private static void appendAttribute(final String value, final StringBuilder buffer) {
    for (int i = 0; i < value.length(); i++) {
      final char c = value.charAt(i);
      switch (c) {
        case '&':
          buffer.append("&amp;");
          break;
        case '<':
          buffer.append("&lt;");
          break;
        case '>':
          buffer.append("&gt;");
          break;
        case '"':
          buffer.append("&quot;");
          break;
        case '\'':
          buffer.append("&#39;");
          break;
        default:
          buffer.append(c);
      }
    }
  }

}
