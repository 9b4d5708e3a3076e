package talvatra;

/**
 * Factory for text codecs.
 */
public interface EncodingFactory
{
  /**
   * Creates a text codec.
   */
  EncodingCodec createCodec(EncodingSettings fallback);
}
