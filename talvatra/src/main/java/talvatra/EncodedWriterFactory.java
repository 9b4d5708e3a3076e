/*
 * Opens writers over byte streams in the charset that the wrapped settings name, read afresh on
 * each call.
 */
package talvatra;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * Writer factory based on {@link EncodingSettings}.
 */
final class EncodedWriterFactory implements TextEncoder
{
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.io.encoding");

  private final EncodingSettings spec;

  public EncodedWriterFactory(EncodingSettings spec)
  {
    this.spec = spec;
  }

  public Writer openWriter(OutputStream target)
  {
    String encoding = spec.getEncoding();
    // If the encoding is null, or the platform rejects it (logged at debug level), the writer uses
    // the platform's default charset instead.
    if (encoding != null)
    {
      try
      {
        return new OutputStreamWriter(target, encoding);
      }
      catch (UnsupportedEncodingException e)
      {
        LOG.debug("Could not create writer for encoding '" + encoding + "'", e);
      }
    }
    return new OutputStreamWriter(target);
  }
}
