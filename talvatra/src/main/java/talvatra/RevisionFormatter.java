/*
 * Formats an annotated revision in two ways: as a one-line combo label and as an HTML tip. Both
 * start with the revision number, or "Earlier" when it is missing, followed by the date and author
 * when present. The formatGutter and formatLabel entry points cast to AnnotatedRevision and
 * delegate.
 */
package talvatra;

import java.text.DateFormat;
import java.util.Date;

/**
 * Controls the formatting of revision information for the revision combo box or tips.
 */
final class RevisionFormatter implements RevisionTextFormatter {
  /**
   * Both limits are read once, at class load, from the named properties.
   */
  private static final int wrapLinesAt = Strings.getIntProperty("talvatra.annotate.wrapLinesAt", 10, 1000, 100);
  private static final int maxComboboxMessageLength = Strings.getIntProperty("talvatra.annotate.maxComboboxMessageLength", 10, 10000, 250);

  private final DateFormat dateFormat;

  public RevisionFormatter(DateFormat dateFormat) {
    this.dateFormat = Preconditions.checkNotNull(dateFormat);
  }

  public String formatRevisionLabel(AnnotatedRevision revision) {
    StringBuilder buffer = new StringBuilder();
    // E.g. revision 42 with date, author and message gives "42 (<date> - <author> - <message>)".
    buffer.append(formatRevisionNumber(revision.getRevisionNumber())).append(" (");

    Date date = revision.getDate();
    if (date != null) {
      buffer.append(dateFormat.format(date)).append(" - ");
    }

    String author = revision.getAuthor();
    if (author != null) {
      buffer.append(author).append(" - ");
    }

    String message = revision.getMessage();
    if (message != null) {
      // Marks where the message starts, so that only message characters are cleaned below.
      int messageIndex = buffer.length();
      // A message longer than the limit (default 250) is cut to exactly that length and gets
      // "..."; e.g. 300 characters become 250 plus "...".
      if (message.length() > maxComboboxMessageLength) {
        buffer.append(message, 0, maxComboboxMessageLength);
        buffer.append("...");
      } else {
        buffer.append(message);
      }

      // Control characters below 32, such as line breaks and tabs, become spaces so the label
      // stays on one line; e.g. "fix\nbug" becomes "fix bug".
      for (int i = messageIndex; i < buffer.length(); i++) {
        if (buffer.charAt(i) < 32) {
          buffer.replace(i, i + 1, " ");
        }
      }
    } else {
      // "---" stands in when there is no message.
      buffer.append("---");
    }

    buffer.append(")");
    return buffer.toString();
  }

  public String formatRevisionHtml(AnnotatedRevision revision) {
    HtmlBuilder buffer = new HtmlBuilder();

    buffer.append("<p><b>");
    // The number, date and author are escaped; only the fixed tags are appended raw.
    buffer.appendEscaped(formatRevisionNumber(revision.getRevisionNumber()));
    buffer.append("</b>");

    Date date = revision.getDate();
    if (date != null) {
      buffer.appendEscaped(" - ");
      buffer.appendEscaped(dateFormat.format(date));
    }

    String author = revision.getAuthor();
    if (author != null) {
      buffer.appendEscaped(" - ");
      buffer.appendEscaped(author);
    }
    buffer.append("</p>");

    // A blank or whitespace-only message is turned into null and gets no paragraph.
    String message = Strings.trimToNull(revision.getMessage());
    if (message != null) {
      buffer.append("<p>");
      // Long messages are wrapped at wrapLinesAt into separate paragraphs.
      buffer.appendWrapped(message, "</p><p>", true, wrapLinesAt);
      buffer.append("</p>");
    }

    return buffer.wrap("<html><body>", "</body></html>");
  }

  private static String formatRevisionNumber(Long revisionNumber) {
    if (revisionNumber != null) {
      return String.valueOf(revisionNumber.longValue());
    }

    return "Earlier";
  }

  /**
   * Both cast, so any other LineRevision implementation throws ClassCastException.
   */
  public String formatGutter(LineRevision revision) {
    return formatRevisionHtml((AnnotatedRevision) revision);
  }

  public String formatLabel(LineRevision revision) {
    return formatRevisionLabel((AnnotatedRevision) revision);
  }
}
