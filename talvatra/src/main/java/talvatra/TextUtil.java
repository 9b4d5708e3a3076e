package talvatra;

/**
 * Text helpers for comparing and showing lines.
 */
public final class TextUtil {
  private TextUtil() {
  }

  /**
   * The form of a line that compares equal to the forms of the lines that count as equal to it:
   * without any whitespace when ignoreWhitespace is set, in lower case when ignoreCase is set.
   */
  public static String normalize(String text, boolean ignoreWhitespace, boolean ignoreCase) {
    String result = text;
    if (ignoreWhitespace) {
      final StringBuilder builder = new StringBuilder(text.length());
      for (int i = 0; i < text.length(); i++) {
        final char c = text.charAt(i);
        if (!Character.isWhitespace(c)) {
          builder.append(c);
        }
      }
      result = builder.toString();
    }
    return ignoreCase ? result.toLowerCase() : result;
  }

  /**
   * Example: padLeft("7", 3, ' ') gives "  7"; a longer text is returned as it is.
   */
  public static String padLeft(String text, int length, char padding) {
    final StringBuilder builder = new StringBuilder(length);
    for (int i = text.length(); i < length; i++) {
      builder.append(padding);
    }
    return builder.append(text).toString();
  }
}
