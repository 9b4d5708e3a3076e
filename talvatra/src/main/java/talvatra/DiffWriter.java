package talvatra;

import java.io.IOException;

/**
 * Writes a side-by-side diff line by line to an output.
 */
public interface DiffWriter {
  void writeRemovedLine(String content, int lineNumber);

  void writeAddedLine(String content, int lineNumber);

  void writeEqualLines(String leftContent, String rightContent, int leftNumber, int rightNumber);

  void writeChangedLines(String leftContent, String rightContent, int leftNumber, int rightNumber);

  /**
   * Lines longer than wrapWidth characters are wrapped; a negative width turns wrapping off.
   */
  void setWrapWidth(int wrapWidth);

  void close() throws IOException;
}
