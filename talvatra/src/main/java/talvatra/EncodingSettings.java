package talvatra;

/**
 * Parameters for an encoding.
 */
public interface EncodingSettings
{
  /**
   * Gets the encoding.
   *
   * @return the encoding; can be <code>null</code>
   */
  String getEncoding();

  /**
   * The line separator the text is written with (as svn:eol-style asks).
   * May return null; FallbackEncoding returns null when it has no parent.
   */
  String getLineEnding();
}
