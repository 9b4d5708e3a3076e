package talvatra;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * Reader that makes it possible to 'unread' the last line.
 */
public final class PushbackLineReader
{
  /**
   * Lines that were unread are served first, front to back.
   */
  private final List       pushedBack = new LinkedList();
  private final LineSource reader;

  private int lineCount;
  private String currentLine;

  /**
   * Create reader for the given source
   *
   * @param reader  the source to be read
   */
  public PushbackLineReader(LineSource reader)
  {
    this.reader = Preconditions.checkNotNull(reader);
  }

  /**
   * Return the last line read from the reader
   * @return the last line read from the reader
   */
  public String getLine()
  {
    // Fails before the first read, after unread(), and after the end of input.
    Preconditions.checkNotNull(currentLine);

    return currentLine;
  }

  /**
   * Return the current line count
   * @return current line count
   */
  public int getLineCount()
  {
    Preconditions.checkArgument(lineCount > 0);

    return lineCount;
  }

  /**
   * Read one line from the reader, throwing an IOException if an error occurs
   *
   * @return
   *  the next line of the reader, or null if there is no more content in the
   *  reader
   * @throws java.io.IOException
   *  if an error occurs while reading from the reader
   */
  public String readLine() throws IOException
  {
    if (pushedBack.size() > 0)
      currentLine = (String) pushedBack.remove(0);
    else
      currentLine = reader.readLine();

    // Also counts the null read at end of input.
    lineCount++;

    return currentLine;
  }

  /**
   * Move one line back, the next call to {@link #readLine} will
   * return the current line again
   */
  public void unread()
  {
    // Only the line from the last read can be pushed back. A second unread without a read in
    // between fails here, because currentLine is null.
    Preconditions.checkNotNull(currentLine);

    pushedBack.add(0, currentLine);
    currentLine = null;
    // Keeps the count equal to the number of lines consumed.
    lineCount--;
  }
}
