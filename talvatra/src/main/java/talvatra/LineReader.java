package talvatra;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits a text into its lines; "\n", "\r\n" and a lone "\r" end a line and are not kept.
 */
public final class LineReader {
  /**
   * Reads to the end; the reader is closed. A text ending with a line break has no empty last
   * line.
   */
  public List readLines(Reader reader) throws IOException {
    final List lines = new ArrayList();
    final StringBuilder line = new StringBuilder();
    boolean afterCr = false;
    try {
      final char[] buffer = new char[8192];
      for (int count; (count = reader.read(buffer)) >= 0;) {
        for (int i = 0; i < count; i++) {
          final char c = buffer[i];
          if (afterCr && c == '\n') {
            afterCr = false;
            continue;
          }
          afterCr = c == '\r';
          if (c == '\r' || c == '\n') {
            lines.add(line.toString());
            line.setLength(0);
          } else {
            line.append(c);
          }
        }
      }
    } finally {
      reader.close();
    }
    if (line.length() > 0) {
      lines.add(line.toString());
    }
    return lines;
  }
}
