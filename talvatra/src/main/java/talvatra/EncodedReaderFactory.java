/*
 * Opens readers over byte streams in the charset that the wrapped settings name, and reports those
 * settings' encoding and line ending as its own, read afresh on each call.
 */
package talvatra;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Reader factory based on {@link EncodingSettings}.
 */
public final class EncodedReaderFactory implements EncodingSettings, ReaderFactory
{
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.io.encoding");

  private final EncodingSettings spec;

  public EncodedReaderFactory(EncodingSettings spec)
  {
    this.spec = Preconditions.checkNotNull(spec);
  }

  public Reader openReader(InputStream target)
  {
    String encoding = spec.getEncoding();
    // If the encoding is null, or the platform does not support it (logged at debug level), the
    // reader uses the platform's default charset instead.
    if (encoding != null)
    {
      try
      {
        return new InputStreamReader(target, encoding);
      }
      catch (UnsupportedEncodingException e)
      {
        LOG.debug("Could not create reader for encoding '" + encoding + "'", e);
      }
    }
    return new InputStreamReader(target);
  }

  public String getEncoding()
  {
    return spec.getEncoding();
  }

  public String getLineEnding()
  {
    return spec.getLineEnding();
  }
}
