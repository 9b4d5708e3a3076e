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
  private final String fallback;

  public EncodingSpec(String encoding, String fallback)
  {
    this.encoding = encoding;
    this.fallback = fallback;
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

  public String getFallbackEncoding()
  {
    return fallback;
  }
}
