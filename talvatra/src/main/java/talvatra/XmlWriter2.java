/*
 * Streams XML to an output stream with tab indentation and tracks open elements on a stack. The
 * first startElement writes the declaration in ASCII and then opens the main writer in the chosen
 * encoding. A start tag stays open so attributes can follow, until a child, text or endElement
 * closes it. endElement writes a self-closing tag if nothing was written inside, otherwise a full
 * closing tag. Checked IOExceptions are rethrown unchecked, and close refuses to run while
 * elements are open.
 */
package talvatra;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public final class XmlWriter2 {
  private static final String newline = System.getProperty("line.separator", "\n");

  private final ObjectStack openElements = new ObjectStack();
  private final OutputStream output;
  private final String encoding;
  private final String indent;

  private Writer writer;
  /**
   * Nesting level: -1 before the root is opened and 0 inside the root; it sets the number of
   * indent tabs.
   */
  private int depth = -1;
  /**
   * True while a start tag's name has been written but its '>' has not, which is the only time
   * attributes may be added.
   */
  private boolean tagOpen;

  public XmlWriter2(OutputStream output, String encoding) {
    Preconditions.checkNotNull(output);
    Preconditions.checkNotNull((Object) encoding);

    this.output = output;
    this.encoding = encoding;
    this.indent = "\t";
  }

  public void startElement(String currentElement) {
    try {
      // A later element first closes its parent's start tag and adds one tab to the indent already
      // written after the previous line break.
      if (writer != null) {
        closeStartTag(true);
        writeIndentString();
      } else {
        // The writer is created on the first element, right after the header, so the declaration
        // comes before all content.
        writer = new OutputStreamWriter(output, encoding);
        writeHeader();
      }

      writer.write("<");
      writer.write(currentElement);

      tagOpen = true;

      openElements.push(currentElement);

      depth++;
    } catch (IOException exception) {
      throw rethrow(exception);
    }
  }

  public void endElement() {
    try {
      // depth is -1 when nothing is open, so an extra endElement throws before it touches the
      // stack.
      if (depth < 0) {
        throw new IllegalStateException("More elements closed than opened");
      }

      depth--;

      String closingElement = (String) openElements.pop();

      // If nothing was written since the start tag, the element is written empty. For example, a
      // root with one empty child comes out as "<root>", newline, tab "<child/>", newline,
      // "</root>". The newline and indent at the reduced depth prepare the next sibling's line.
      if (tagOpen) {
        tagOpen = false;
        writer.write("/>");
      } else {
        writer.write("</");
        writer.write(closingElement);
        writer.write(">");
      }
      writer.write(newline);
      writeIndent();

    } catch (IOException exception) {
      throw rethrow(exception);
    }
  }

  /**
   * With closeTag true, each text line goes on its own line indented one tab deeper than the
   * current depth. With false, the text follows '>' inline, so endElement gives "<a>text</a>";
   * newlines are kept but no indent is added.
   */
  public void writeText(String text, boolean closeTag) {
    try {
      closeStartTag(closeTag);

      int searchFrom = 0;
      while (searchFrom < text.length()) {
        if (closeTag) {
          writeIndentString();
        }

        // '\n' splits lines and is written as the platform separator; every other character,
        // including '\r', goes through writeEscaped.
        int index = text.indexOf('\n', searchFrom);
        if (index >= 0) {
          writeEscaped(text, searchFrom, index, writer);
          writer.write(newline);
          if (closeTag) {
            writeIndent();
          }
          searchFrom = index + 1;
        } else {
          writeEscaped(text, searchFrom, text.length(), writer);
          searchFrom = text.length();
        }
      }

      if (closeTag) {
        writer.write(newline);
        writeIndent();
      }
    } catch (IOException exception) {
      throw rethrow(exception);
    }
  }

  public void writeAttribute(String name, String value) {
    try {
      // Attributes are allowed only between startElement and whatever closes that start tag.
      if (!tagOpen) {
        throw new IllegalStateException("Can only write parameters while element is open.");
      }

      writer.write(" ");
      writer.write(name);
      writer.write("=");
      writeQuotedValue(value, writer);
    } catch (IOException exception) {
      throw rethrow(exception);
    }
  }

  public void close()
    throws IOException
  {
    // Closing while any element is open throws and leaves the stream open.
    if (tagOpen || depth >= 0) {
      throw new IllegalStateException("Not all elements were closed.");
    }

    writer.close();
  }

  private void writeHeader()
    throws IOException
  {
    // The declaration goes through a separate ASCII writer that is flushed but not closed, so the
    // underlying stream stays open for the main writer.
    Writer writer = new OutputStreamWriter(output, "ASCII");
    writer.write("<?xml version=");
    writeQuotedValue("1.0", writer);
    writer.write(" encoding=");
    writeQuotedValue(encoding, writer);
    writer.write("?>");
    writer.write(newline);
    writer.flush();
  }

  private void writeQuotedValue(String text, Writer writer)
    throws IOException
  {
    // A value containing a double quote is rejected before anything is written; other special
    // characters are escaped.
    if (Strings.containsChar(text, '"')) {
      throw new IllegalArgumentException("String " + text + " must not contain quotes.");
    }

    writer.write('"');
    writeEscaped(text, 0, text.length(), writer);
    writer.write('"');
  }

  private void writeIndent()
    throws IOException
  {
    for (int i = 0; i < depth; i++) {
      writeIndentString();
    }
  }

  private void writeIndentString()
      throws IOException
  {
    writer.write(indent);
  }

  /**
   * Writes the pending '>' if a start tag is open; with closeTag true it also starts a new line
   * indented to the current depth.
   */
  private void closeStartTag(boolean closeTag)
    throws IOException
  {
    if (!tagOpen) {
      return;
    }

    writer.write(">");
    tagOpen = false;
    if (closeTag) {
      writer.write(newline);
      writeIndent();
    }
  }

  private static void writeEscaped(String text, int start, int end, Writer writer)
    throws IOException
  {
    for (int i = start; i < end; i++) {
      writeEscapedChar(text.charAt(i), writer);
    }
  }

  /**
   * Replaces the five XML special characters with entities and writes every other character
   * unchanged.
   */
  private static void writeEscapedChar(char c, Writer writer)
    throws IOException
  {
    switch (c) {
      case '<':
        writer.write("&lt;");
        break;

      case '>':
        writer.write("&gt;");
        break;

      case '&':
        writer.write("&amp;");
        break;

      case '\"':
        writer.write("&quot;");
        break;

      case '\'':
        writer.write("&apos;");
        break;

      default:
        writer.write(c);
    }
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    // The cast to T is erased, so the original exception propagates as it is. The RuntimeException
    // return type lets callers write "throw rethrow(e)" to satisfy flow analysis.
    throw (T) thrown;
  }
}
