/*
 * Makes an EncodingCodec from fallback settings; createCodec is the single abstract method, and
 * each default method calls it with the same argument, so implementing createCodec serves them
 * all.
 */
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

  default EncodingCodec getCodec(EncodingSettings fallback)
  {
    return createCodec(fallback);
  }

  default EncodingCodec create(EncodingSettings fallback)
  {
    return createCodec(fallback);
  }

  default EncodingCodec convert(EncodingSettings fallback)
  {
    return createCodec(fallback);
  }

  default EncodingCodec createContentModel(EncodingSettings fallback)
  {
    return createCodec(fallback);
  }
}
