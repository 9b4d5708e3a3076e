package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * Reads and writes the text of a file in one encoding and names the line separator written text
 * gets; for example {@link EncodingCodec}.
 */
public interface TextCodec extends TextEncoder, LineSeparatorSource, ReaderFactory {
  Reader read(InputStream source) throws IOException;

  Writer write(OutputStream target) throws IOException;

  CopyOptions getCopyOptions();

  default Writer openWriter(OutputStream target) throws IOException {
    return write(target);
  }

  default Reader openReader(InputStream source) throws IOException {
    return read(source);
  }

  default CopyOptions getLineSeparator() {
    return getCopyOptions();
  }
}
