package talvatra;

import java.util.StringTokenizer;

/**
 * A rule for completing a file extension.
 */
public class FileExtensionCompleter
  extends GlobRule
  implements PathResolver2
{
  /**
   * Creates a new rule with a given name and pattern.
   *
   * @param name    a name of the rule (*.txt)
   * @param pattern pattern of the rule (*.txt)
   */
  public FileExtensionCompleter(String name, String pattern)
  {
    super(name, pattern);
  }


  // Implementation of PathResolver2
  public String resolve(String fileName, FileRule rule)
  {
    // Any dot, even a leading one, counts as an existing extension, and the name comes back
    // unchanged.
    if (fileName.indexOf('.') >= 0)
    {
      return fileName;
    }

    StringTokenizer tokenizer = createTokenizer();
    String pattern;
    // Only the first pattern token counts, and only if it starts with "*."; e.g. "*.txt" turns
    // "notes" into "notes.txt".
    if (!tokenizer.hasMoreTokens()
      || !(pattern = tokenizer.nextToken()).startsWith("*."))
    {
      return fileName;
    }

    pattern = stripWildcards(pattern);
    if (pattern.length() == 0)
    {
      return fileName;
    }
    else
    {
      return fileName + pattern;
    }
  }


  /**
   * Removes every '*' and '?', e.g. "*.t?t" becomes ".tt". Walking backward keeps deletions from
   * shifting unvisited indices.
   */
  private String stripWildcards(String pattern)
  {
    StringBuffer buffer = new StringBuffer(pattern);
    for (int i = buffer.length(); i-- > 0;)
    {
      char c = buffer.charAt(i);
      if (c == '*' || c == '?')
      {
        buffer.deleteCharAt(i);
      }
    }
    return buffer.toString();
  }
}
