package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * The format a compared side is saved in: the codec it was read with (see
 * {@link DiffPair#getLeftData}), or, for a side read with none, the platform's default charset and
 * the system line separator.
 */
final class ContentHolder implements TextCodec {
  private final TextCodec codec;

  ContentHolder(TextCodec codec) {
    this.codec = codec;
  }

  public Reader read(InputStream source) throws IOException {
    return codec != null ? codec.read(source) : new InputStreamReader(source);
  }

  public Writer write(OutputStream target) throws IOException {
    return codec != null ? codec.write(target) : new OutputStreamWriter(target);
  }

  public CopyOptions getCopyOptions() {
    return codec != null ? codec.getCopyOptions() : CopyOptions.SYSTEM;
  }
}
