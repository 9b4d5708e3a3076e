package talvatra;

/**
 * Escapes strings for the settings files: a backslash is doubled, and control characters (with
 * escapeWhitespace also tab, line feed and carriage return) become a backslash, "u" and four hex digits, so every string
 * reads back exactly as written.
 */
public final class StringCodec {

  private StringCodec() {
  }

  public static String encode(String text, boolean escapeWhitespace) {
    final StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      final char c = text.charAt(i);
      final boolean whitespace = c == '\t' || c == '\n' || c == '\r';
      if (c == '\\') {
        sb.append("\\\\");
      } else if ((c < 0x20 || c == 0x7f) && (escapeWhitespace || !whitespace) || c == 0xfffe || c == 0xffff) {
        sb.append("\\u").append(Strings.toHex(c, 4));
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Reverses encode; a backslash not followed by a backslash or by "u" and four hex digits is kept.
   */
  public static String decode(String text) {
    final StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      final char c = text.charAt(i);
      if (c == '\\' && i + 1 < text.length() && text.charAt(i + 1) == '\\') {
        sb.append('\\');
        i++;
      } else if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u' && isHex(text, i + 2)) {
        sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
        i += 5;
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  private static boolean isHex(String text, int start) {
    for (int i = start; i < start + 4; i++) {
      if (Character.digit(text.charAt(i), 16) < 0) {
        return false;
      }
    }
    return true;
  }
}
