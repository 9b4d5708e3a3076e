package talvatra;

/**
 * Writes text into HTML so that it shows as it is: markup characters become entities.
 */
final class HtmlEscaper {

  private HtmlEscaper() {
  }

  public static void escape(String text, StringBuilder buffer) {
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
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
        default:
          buffer.append(c);
      }
    }
  }
}
