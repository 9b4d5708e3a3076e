package talvatra;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * String helpers: null and blank handling, splitting, padding, escaping and the boolean and int
 * system properties that tune the program.
 */
public final class Strings {

  private Strings() {
  }

  public static boolean isEmpty(String s) {
    return s == null || s.length() == 0;
  }

  public static boolean isNullOrEmpty(String s) {
    return isEmpty(s);
  }

  public static boolean isBlank(String s) {
    return s == null || s.trim().length() == 0;
  }

  /**
   * null for null or "", the string itself otherwise.
   */
  public static String nullIfEmpty(String s) {
    return isEmpty(s) ? null : s;
  }

  public static String emptyToNull(String s) {
    return nullIfEmpty(s);
  }

  public static String toNonEmptyOrNull(String s) {
    return nullIfEmpty(s);
  }

  /**
   * "" for null, the string itself otherwise.
   */
  public static String nullToEmpty(String s) {
    return s == null ? "" : s;
  }

  public static String orEmpty(String s) {
    return nullToEmpty(s);
  }

  public static String toNonNull(String s) {
    return nullToEmpty(s);
  }

  public static String encodeText(String s) {
    return nullToEmpty(s);
  }

  /**
   * Trimmed, or null when nothing is left.
   */
  public static String trimToNull(String s) {
    return s == null ? null : nullIfEmpty(s.trim());
  }

  public static String normalize(String s) {
    return trimToNull(s);
  }

  public static String toDisplayString(String s) {
    return trimToNull(s);
  }

  /**
   * A name for display: control characters such as line breaks become blanks.
   */
  public static String toDisplayText(String s) {
    if (s == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      sb.append(Character.isISOControl(c) ? ' ' : c);
    }
    return sb.toString();
  }

  public static boolean contains(String s, String part) {
    return s != null && s.contains(part);
  }

  public static boolean contains(String s, char c) {
    return s != null && s.indexOf(c) >= 0;
  }

  public static boolean containsChar(String s, char c) {
    return contains(s, c);
  }

  /**
   * Splits at every character of delimiters; empty pieces are dropped unless keepEmpty is set. A
   * null string gives an empty list.
   */
  public static List<String> split(String s, String delimiters, boolean keepEmpty) {
    List<String> result = new ArrayList<String>();
    if (s == null) {
      return result;
    }
    int start = 0;
    for (int i = 0; i <= s.length(); i++) {
      if (i == s.length() || delimiters.indexOf(s.charAt(i)) >= 0) {
        if (keepEmpty || i > start) {
          result.add(s.substring(start, i));
        }
        start = i + 1;
      }
    }
    return result;
  }

  public static List<String> split(String s, String delimiters) {
    return split(s, delimiters, false);
  }

  /**
   * The tokens between the delimiter characters, with each delimiter as a token of its own when
   * returnDelimiters is set.
   */
  public static List<String> tokenize(String s, String delimiters, boolean returnDelimiters) {
    List<String> result = new ArrayList<String>();
    if (s == null) {
      return result;
    }
    for (StringTokenizer tokenizer = new StringTokenizer(s, delimiters, returnDelimiters); tokenizer.hasMoreTokens();) {
      result.add(tokenizer.nextToken());
    }
    return result;
  }

  /**
   * Appends the items, each named by the formatter, separated by ", ".
   */
  public static void join(Collection items, StringBuilder builder, Formatter formatter) {
    for (Iterator it = items.iterator(); it.hasNext();) {
      builder.append(formatter.format(it.next()));
      if (it.hasNext()) {
        builder.append(", ");
      }
    }
  }

  public static void join(Collection items, StringBuilder builder, NameFunction function) {
    join(items, builder, (Formatter) function::nameOf);
  }

  /**
   * first + separator + second, or only the other one when one of them is empty.
   */
  public static String join(String first, String separator, String second) {
    if (isEmpty(first)) {
      return nullToEmpty(second);
    }
    if (isEmpty(second)) {
      return first;
    }
    return first + separator + second;
  }

  /**
   * Inserts c at index at until the buffer is width characters long.
   */
  public static void pad(StringBuffer sb, int width, int at, char c) {
    while (sb.length() < width) {
      sb.insert(at, c);
    }
  }

  public static void padTo(StringBuffer sb, int width, char c) {
    pad(sb, width, sb.length(), c);
  }

  public static String fill(String s, int width, int at, char c) {
    StringBuffer sb = new StringBuffer(s);
    pad(sb, width, at, c);
    return sb.toString();
  }

  /**
   * s followed by c up to width characters.
   */
  public static String pad(String s, int width, char c) {
    return fill(s, width, s.length(), c);
  }

  public static String padRight(String s, int width, char c) {
    return pad(s, width, c);
  }

  public static String truncate(String s, int maxLength) {
    return s.length() <= maxLength ? s : s.substring(0, maxLength);
  }

  /**
   * Cut to maxLength characters in all, the last of them the suffix, when s is longer.
   */
  public static String abbreviate(String s, int maxLength, String suffix) {
    if (s == null || s.length() <= maxLength) {
      return s;
    }
    return s.substring(0, Math.max(0, maxLength - suffix.length())) + suffix;
  }

  /**
   * Strips the given characters from the start and/or the end.
   */
  public static String trimChars(String s, String chars, boolean leading, boolean trailing) {
    if (s == null) {
      return null;
    }
    int start = 0;
    int end = s.length();
    while (leading && start < end && chars.indexOf(s.charAt(start)) >= 0) {
      start++;
    }
    while (trailing && end > start && chars.indexOf(s.charAt(end - 1)) >= 0) {
      end--;
    }
    return s.substring(start, end);
  }

  public static void replaceChars(StringBuffer sb, char from, char to) {
    for (int i = 0; i < sb.length(); i++) {
      if (sb.charAt(i) == from) {
        sb.setCharAt(i, to);
      }
    }
  }

  /**
   * The value in hexadecimal, lower-case, zero-padded to at least digits digits. Negative values
   * (such as a signed byte) use their lowest digits * 4 bits.
   */
  public static String toHex(int value, int digits) {
    long masked = digits >= 8 ? value & 0xffffffffL : value & ((1L << (4 * digits)) - 1);
    return fill(Long.toHexString(masked), digits, 0, '0');
  }

  /**
   * Double quotes around the text; quotes and backslashes inside are escaped with a backslash.
   */
  public static String quote(String s) {
    StringBuilder sb = new StringBuilder("\"");
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '"' || c == '\\') {
        sb.append('\\');
      }
      sb.append(c);
    }
    return sb.append('"').toString();
  }

  /**
   * The text with every markup tag (from '<' to the next '>') removed.
   */
  public static String removeTags(String s) {
    return s == null ? null : s.replaceAll("<[^>]*>", "");
  }

  /**
   * HTML source becomes its text: line breaks and paragraphs turn into new lines, the other tags
   * are dropped and the basic entities are resolved. Text without "<html>" is returned as it is,
   * null as "".
   */
  public static String toPlainText(String s) {
    if (s == null) {
      return "";
    }
    if (!s.trim().toLowerCase().startsWith("<html>")) {
      return s;
    }
    String text = s.replaceAll("(?i)<br\\s*/?>|</p>", "\n");
    text = removeTags(text);
    return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&nbsp;", " ")
        .replace("&amp;", "&").trim();
  }

  /**
   * Escapes the characters HTML gives a meaning to. With lineBreaks, new lines become "<br>"; with
   * spaces, each blank becomes "&nbsp;".
   */
  public static String escapeHtml(String s, boolean lineBreaks, boolean spaces) {
    if (s == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\n': sb.append(lineBreaks ? "<br>" : "\n"); break;
        case ' ': sb.append(spaces ? "&nbsp;" : " "); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * URL encoding for mailto links: UTF-8, blanks as "%20".
   */
  public static String urlEncode(String s) {
    try {
      return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    } catch (UnsupportedEncodingException e) {
      throw Preconditions.propagate(e);
    }
  }

  /**
   * The SHA-256 digest of the passphrase in hexadecimal, null for null.
   */
  public static String hashKey(String passphrase) {
    if (passphrase == null) {
      return null;
    }
    try {
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(passphrase.getBytes(StandardCharsets.UTF_8));
      StringBuilder sb = new StringBuilder();
      for (byte b : digest) {
        sb.append(toHex(b, 2));
      }
      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
      throw Preconditions.propagate(e);
    }
  }

  /**
   * The system property as a boolean; defaultValue when it is not set.
   */
  public static boolean getBoolean(String property, boolean defaultValue) {
    String value = System.getProperty(property);
    return value == null ? defaultValue : "true".equalsIgnoreCase(value.trim());
  }

  public static boolean booleanProperty(String property, boolean defaultValue) {
    return getBoolean(property, defaultValue);
  }

  /**
   * The system property as an int within [min, max]; defaultValue when it is not set or no
   * number, and the nearer bound when it lies outside.
   */
  public static int getIntProperty(String property, int min, int max, int defaultValue) {
    String value = System.getProperty(property);
    if (value == null) {
      return defaultValue;
    }
    try {
      return Math.max(min, Math.min(max, Integer.parseInt(value.trim())));
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }
}
