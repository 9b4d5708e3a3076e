package talvatra;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes the lines of an editor document; each line break is written as the separator of the
 * options, or as it stands when the options keep the lines' own separators.
 */
public final class DocumentWriter {
  private DocumentWriter() {
  }

  public static void write(EditorDocument document, Writer writer, CopyOptions options) throws IOException {
    final String separator = options != null ? options.getLineSeparator() : null;
    final LineTree lines = document.getLineTree();
    for (int i = 0; i < lines.getLineCount(); i++) {
      final String text = lines.getLine(i).getText();
      if (separator == null) {
        writer.write(text);
        continue;
      }
      int end = text.length();
      if (end > 0 && text.charAt(end - 1) == '\n') {
        end--;
      }
      if (end > 0 && text.charAt(end - 1) == '\r') {
        end--;
      }
      writer.write(text, 0, end);
      if (end < text.length()) {
        writer.write(separator);
      }
    }
  }

  public static void writeDocument(EditorDocument document, Writer writer, CopyOptions options) throws IOException {
    write(document, writer, options);
  }
}
