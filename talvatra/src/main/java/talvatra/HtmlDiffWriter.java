package talvatra;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Writes an HTML file with highlighted diff
 */
public final class HtmlDiffWriter implements DiffWriter
{
  /**
   * Falls back to a plain newline when the property is not set.
   */
  private static final String LINE_SEPARATOR
    = System.getProperty("line.separator", "\n");

  private final OutputStreamWriter writer;
  private final int                tabWidth;
  private final String             leftName;
  private final String             rightName;
  private final DiffColors         colors;
  /**
   * First I/O failure, including failure to open the file. Once set, every later write is skipped,
   * and close() rethrows it.
   */
  private       IOException        ioException;
  /**
   * -1 means no wrapping. Otherwise it is the number of characters per visual line in a cell.
   */
  private       int                wrapWidth = -1;

  /**
   * Create writer for the given output which should contain given normalized file names and use given tab width
   *
   * @param outputFile  output file
   * @param leftName    the normalized name for the left-side stream
   * @param rightName   the normalized name for the right-side stream
   * @param colors      colors for the diff
   * @param tabWidth    the tab width
   */
  public HtmlDiffWriter(File outputFile, String leftName, String rightName, DiffColors colors, int tabWidth)
  {
    Preconditions.checkNotNull(outputFile);
    Preconditions.checkNotNull((Object) leftName);
    Preconditions.checkNotNull((Object) rightName);
    Preconditions.checkNotNull(colors);

    this.leftName   = leftName;
    this.rightName  = rightName;
    this.colors     = colors;

    // A file that cannot be opened does not fail construction. The error is kept and reported by
    // close().
    OutputStreamWriter writer   = null;
    try {
      writer = new OutputStreamWriter(new FileOutputStream(outputFile), StandardCharsets.ISO_8859_1);
    }
    catch (FileNotFoundException e) {
      ioException = e;
    }
    this.writer   = writer;
    // Clamped to at least 1 because expandTabs divides by it.
    this.tabWidth = Math.max(tabWidth, 1);

    // The header is written at once, so the rows written later follow it directly.
    writeHeader();
  }

  /**
   * Write a line that is only present in the left stream, not in the right stream
   *
   * @param content     the content of the line
   * @param lineNumber  the line number of the removed line
   */
  public void writeRemovedLine(String content, int lineNumber)
  {
    writeRow(content, null, lineNumber, -1, "removed", "empty");
  }

  /**
   * Write a line that is only present in the right stream, not in the left stream
   *
   * @param content     the content of the line
   * @param lineNumber  the line number of the added line
   */
  public void writeAddedLine(String content, int lineNumber)
  {
    writeRow(null, content, -1, lineNumber, "empty", "added");
  }

  /**
   * Write two lines, one on the left and the other on the right side of the
   * destination, that represent the same line but need to be separated since
   * the actual contents of both sides differ (for example because of invisible
   * whitespace changes)
   *
   * @param leftContent   the line content on the left-hand side of the resulting file
   * @param rightContent  the line content on the right-hand side of the resulting file
   * @param leftNumber  the left-hand side line number of the equal line
   * @param rightNumber  the right-hand side line number of the equal line
   */
  public void writeEqualLines(String leftContent, String rightContent, int leftNumber, int rightNumber)
  {
    writeRow(leftContent, rightContent, leftNumber, rightNumber, "equal", "equal");
  }

  /**
   * Write two lines, one on the left and the other on the right side of the destination,
   * that represent different lines that have been changed in the left and right side of
   * the input file.
   *
   * @param leftContent  the line content in the left-hand side input
   * @param rightContent  the line content in the right-hand side input
   * @param leftNumber  the left-hand side line number of the changed line
   * @param rightNumber  the right-hand side line number of the changed line
   */
  public void writeChangedLines(String leftContent, String rightContent, int leftNumber, int rightNumber)
  {
    writeRow(leftContent, rightContent, leftNumber, rightNumber, "changed", "changed");
  }

  /** @see DiffWriter#setWrapWidth(int) */
  public void setWrapWidth(int wrapWidth)
  {
    // -1 turns wrapping off. Any other value must exceed 10.
    Preconditions.checkArgument(wrapWidth == -1 || wrapWidth > 10); // Wrap width <= 10 is nonsensical!
    this.wrapWidth = wrapWidth;
  }

  /**
   * Finalize the output file and close it
   *
   * @throws IOException  if an error occurs while writing the file
   */
  public void close() throws IOException
  {
    // These closing tags are still attempted after an earlier failure. write() then skips them
    // silently.
    writeLine("  </table>");
    writeLine("</body>");
    if (writer != null) {
      try {
        writer.flush();
      }
      finally {
        writer.close();
      }
    }
    // Errors from flush or close propagate directly. A stored earlier error is thrown only if
    // those succeed.
    if (ioException != null)
      throw ioException;
  }

  /**
   * Write the HTML file header and CSS style
   */
  private void writeHeader()
  {
    writeLine("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
    writeLine("<html>");
    writeLine("<head>");
    writeLine("  <meta content=\"text/html; charset=ISO-8859-1\" http-equiv=\"content-type\">");
    writeLine("  <title>File Compare</title>");
    writeLine("  <style type=\"text/css\">");
    writeLine("  #page {");
    writeLine("    font-family: sans-serif;");
    writeLine("  }");
    writeLine("  table {");
    writeLine("    border-collapse: collapse;");
    writeLine("  }");
    writeLine("  td {");
    writeLine("    white-space: nowrap;");
    writeLine("    font-family: monospace;");
    writeLine("    font-size: x-small;");
    writeLine("    vertical-align: top;");
    writeLine("  }");
    writeLine("  td.fileName {");
    writeLine("    background: " + HtmlUtils.toHexColor(ColorUtils.lighten(0.9f)) + ";");
    writeLine("    font-family: sans-serif;");
    writeLine("    font-size: small;");
    writeLine("  }");
    writeLine("  td.lineNumber {");
    writeLine("    text-align: right;");
    writeLine("    background: " + HtmlUtils.toHexColor(Color.ORANGE) + ";");
    writeLine("  }");
    writeLine("  td.added {");
    writeLine("    background: " + HtmlUtils.toHexColor(colors.getAddedColor()) + ";");
    writeLine("  }");
    writeLine("  td.removed {");
    writeLine("    background: " + HtmlUtils.toHexColor(colors.getRemovedColor()) + ";");
    writeLine("  }");
    writeLine("  td.changed {");
    writeLine("    background: " + HtmlUtils.toHexColor(colors.getChangedColor()) + ";");
    writeLine("  }");
    writeLine("  td.equal {");
    writeLine("    background: " + HtmlUtils.toHexColor(Color.WHITE) + ";");
    writeLine("  }");
    writeLine("  td.empty {");
    writeLine("    background: " + HtmlUtils.toHexColor(ColorUtils.lighten(0.95f)) + ";");
    writeLine("  }");
    writeLine("  </style>");
    writeLine("  <link rel=\"stylesheet\" href=\"style.css\" type=\"text/css\">");
    writeLine("</head>");
    writeLine("<body>");
    writeLine("  <table>");
    writeLine("    <tr>");
    // File names are HTML-escaped because they are inserted into markup.
    writeLine("      <td colspan=\"2\" class=\"filename\">" + HtmlUtils.escape(leftName, true) + "</td>");
    writeLine("      <td colspan=\"2\" class=\"filename\">" + HtmlUtils.escape(rightName, true) + "</td>");
    writeLine("    </tr>");
  }

  /**
   * Write a line to the destination. Since this is an HTML file,
   * the line will be ended by whitespace only. For visible line
   * ends use instead &lt;br&gt;
   *
   * @param str the line to be written
   */
  private void writeLine(String str)
  {
    write(str);
    write(LINE_SEPARATOR);
  }

  /**
   * Write the string to the destination
   *
   * @param str  the string to be written
   */
  private void write(String str)
  {
    // After the first failure, output is dropped, so the file is not continued past a gap.
    if (ioException != null)
      return;
    try {
      // ISO-8859-1 holds no other characters, so those are written as character references.
      for (int i = 0; i < str.length(); i = str.offsetByCodePoints(i, 1)) {
        final int c = str.codePointAt(i);
        if (c > 0xFF)
          writer.write("&#" + c + ";");
        else
          writer.write(c);
      }
    }
    catch (IOException e) {
      ioException = e;
    }
  }

  /**
   * Write a HTML table cell containing the string representation of the line number
   *
   * @param lineNumber  the line number
   */
  private void writeLineNumber(int lineNumber)
  {
    write("<td class=\"lineNumber\">");

    // Only positive numbers are shown. -1, which marks a missing side, and 0 leave the cell empty.
    if (lineNumber > 0)
      write(String.valueOf(lineNumber));

    write("</td>");
  }

  /**
   * Write a HTML table cell containing the given string with the given CSS class
   *
   * @param content   the content of the line
   * @param cssClass  the name of the CSS class to be used for the representation
   */
  private void writeCell(String content, String cssClass)
  {
    write("<td class=\""); write(cssClass); write("\">");

    // A cell may contain an empty string. The loop does not run and an empty part is written.
    if (wrapWidth < 0)
      write(HtmlUtils.escape(content, true));
    else {
      // Splits into chunks of wrapWidth characters joined by <br>. For example, with width 20 a
      // 45-character line gives 0-20, 20-40 and 40-45. A 40-character line gives exactly two
      // chunks, with no trailing empty one.
      int from  = 0;
      int to    = from + wrapWidth;
      while (to < content.length()) {
        write(HtmlUtils.escape(content.substring(from, to), true));
        write("<br>");
        from  = to;
        to    = from + wrapWidth;
      }
      write(HtmlUtils.escape(content.substring(from), true));
    }

    write("</td>");
  }

  /**
   * Write a row in the HTML table with the given entries
   *
   * @param leftContent   the content of the left-hand side line
   * @param rightContent  the content of the right-hand side line
   * @param leftNumber    the line number of the left-hand side line
   * @param rightNumber   the line number of the right-hand side line
   * @param leftClass     the name of the CSS class for the left line
   * @param rightClass    the name of the CSS class for the right line
   */
  private void writeRow(String leftContent, String rightContent, int leftNumber, int rightNumber, String leftClass, String rightClass)
  {
    writeLine("      <tr>");

    if (leftContent != null) {
      // Tabs are expanded before wrapping, so chunk widths count display columns.
      leftContent = expandTabs(leftContent);
      writeLineNumber(leftNumber);
      writeCell(leftContent, leftClass);
    }
    else {
      // No line for the left side --> empty line
      writeLineNumber(-1);
      writeCell("", leftClass);
    }

    if (rightContent != null) {
      rightContent = expandTabs(rightContent);
      writeLineNumber(rightNumber);
      writeCell(rightContent, rightClass);
    }
    else {
      // No line for the right side --> empty line
      writeLineNumber(-1);
      writeCell("", rightClass);
    }

    // Ends the line of cells, which were written without separators.
    writeLine("");
    writeLine("      </tr>");
  }

  /**
   * Expand tabs in the given string so they match the column width from the {@link #tabWidth}
   *
   * @param input input string
   * @return the input string where ALL the tabs would be substituted by spaces
   */
  private String expandTabs(String input)
  {
    // Returns the same instance when there is nothing to expand.
    if (!Strings.containsChar(input, '\t'))
      return input;

    StringBuilder buf = new StringBuilder(input.length() * tabWidth);

    for (int i = 0; i < input.length(); i++) {
      char ch = input.charAt(i);
      if (ch == '\t') {
        // buf holds the already expanded text, so its length is the current column. For example,
        // with tabWidth 4 and "ab\tc", the tab at column 2 becomes 2 spaces: "ab  c".
        int count = tabWidth - buf.length() % tabWidth;
        while (count-- > 0)
          buf.append(' ');
      }
      else
        buf.append(ch);
    }

    return buf.toString();
  }
}
