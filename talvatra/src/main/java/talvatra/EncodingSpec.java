package talvatra;

/**
 * Encoding settings with hard-coded values.
 */
public final class EncodingSpec implements EncodingSettings
{
  /**
   * The encoding; might be <code>null</code>.
   */
  private final String encoding;
  /**
   * May also be null. Both values are fixed at construction.
   */
  private final String lineEnding;

  public EncodingSpec(String encoding, String lineEnding)
  {
    this.encoding = encoding;
    this.lineEnding = lineEnding;
  }

  /**
   * Gets the encoding.
   *
   * @return the encoding; can be <code>null</code>
   */
  public String getEncoding()
  {
    return encoding;
  }

  public String getLineEnding()
  {
    return lineEnding;
  }
}
