package talvatra;

import java.text.MessageFormat;

/**
 * Builds user-visible texts: message patterns filled with values, and plain text made safe to show
 * in HTML views.
 */
public final class TextFormat {
  private TextFormat() {
  }

  /**
   * Fills a {@link MessageFormat} pattern, e.g. "Details: {0}".
   */
  public static String format(String pattern, Object... args) {
    return MessageFormat.format(pattern, args);
  }

  /**
   * Escapes the text for HTML; with lineBreaks, each line break becomes a &lt;br&gt;.
   */
  public static String toHtml(String text, boolean lineBreaks) {
    final String escaped = HtmlUtils.escape(text, false);
    return lineBreaks ? escaped.replace("\r\n", "\n").replace("\n", "<br>") : escaped;
  }
}
