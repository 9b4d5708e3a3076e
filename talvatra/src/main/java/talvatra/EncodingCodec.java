/*
 * Turns byte streams into readers and writers in the encoding its settings name at the moment of
 * each call, and derives copy options from their line ending. When the settings give no encoding,
 * it uses a codec built once from reader and writer factories over the same settings.
 */
package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * Text codec using {@link EncodingSettings}.
 */
public final class EncodingCodec implements TextCodec
{
  private final TextCodec codec;
  private final EncodingSettings spec;

  public EncodingCodec(EncodingSettings spec)
  {
    this.spec = Preconditions.checkNotNull(spec);
    this.codec = Codecs.create(new EncodedReaderFactory(spec), new EncodedWriterFactory(spec), CopyOptions.DEFAULT, true);
  }

  public Reader read(InputStream source) throws IOException
  {
    String encoding = spec.getEncoding();
    // A named encoding is captured, with the current line ending, into a fresh EncodingSpec, so a
    // change to the settings takes effect on the next call.
    if (encoding != null)
    {
      String lineEnding = spec.getLineEnding();
      return new EncodedReaderFactory(new EncodingSpec(encoding, lineEnding)).openReader(source);
    }
    return codec.read(source);
  }

  public Writer write(OutputStream target) throws IOException
  {
    String encoding = spec.getEncoding();
    if (encoding != null)
    {
      String lineEnding = spec.getLineEnding();
      return new EncodedWriterFactory(new EncodingSpec(encoding, lineEnding)).openWriter(target);
    }
    return codec.write(target);
  }

  public CopyOptions getCopyOptions()
  {
    // Without a line ending, the system line separator is used.
    String lineEnd = spec.getLineEnding();
    if (lineEnd == null)
      lineEnd = System.getProperty("line.separator");
    return CopyOptions.of(lineEnd);
  }

  public String getEncoding()
  {
    return spec.getEncoding();
  }

  public String getLineEnding()
  {
    return spec.getLineEnding();
  }

  /**
   * getSpec is only the encoding name, and is null when no encoding is set.
   */
  public String getSpec()
  {
    return getEncoding();
  }
}
