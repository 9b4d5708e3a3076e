package talvatra;

import java.io.IOException;

/**
 * Text read line by line, as a PushbackLineReader reads it.
 */
public interface LineSource
{
  /**
   * @return the next line without its line break, null at the end of the text
   */
  String readLine() throws IOException;
}
