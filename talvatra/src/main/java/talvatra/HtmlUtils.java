package talvatra;

import java.awt.Color;

/**
 * Helpers for writing HTML: text escaping and CSS colour values.
 */
final class HtmlUtils {
  private HtmlUtils() {
  }

  /**
   * Escapes &amp;, &lt;, &gt; and &quot;; with nonBreakingSpaces every space becomes &amp;nbsp;,
   * so runs of spaces (as in source lines) keep their width.
   */
  public static String escape(String text, boolean nonBreakingSpaces) {
    final StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      final char c = text.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case ' ': sb.append(nonBreakingSpaces ? "&nbsp;" : " "); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * The colour as "#rrggbb".
   */
  public static String toHexColor(Color color) {
    return String.format("#%02x%02x%02x", Integer.valueOf(color.getRed()), Integer.valueOf(color.getGreen()), Integer.valueOf(color.getBlue()));
  }
}
