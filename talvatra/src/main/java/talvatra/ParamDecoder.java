package talvatra;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Decodes one parameter line of the local command protocols, where line breaks, '%' and non-ASCII
 * characters of a path travel percent-escaped as UTF-8 bytes ("%0A", "%25", "%C3%A4"). Text
 * without escapes comes back unchanged; a '%' not followed by two hex digits stays literal.
 */
public final class ParamDecoder {

  private ParamDecoder() {
  }

  public static String decode(String line) {
    if (line.indexOf('%') < 0) return line;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    for (int i = 0; i < line.length(); i++) {
      char c = line.charAt(i);
      int hi = c == '%' && i + 2 < line.length() ? Character.digit(line.charAt(i + 1), 16) : -1;
      int lo = hi >= 0 ? Character.digit(line.charAt(i + 2), 16) : -1;
      if (lo >= 0) {
        bytes.write(hi * 16 + lo);
        i += 2;
      } else {
        int end = Character.isHighSurrogate(c) && i + 1 < line.length() ? i + 2 : i + 1;
        byte[] raw = line.substring(i, end).getBytes(StandardCharsets.UTF_8);
        bytes.write(raw, 0, raw.length);
        i = end - 1;
      }
    }
    return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
  }
}
