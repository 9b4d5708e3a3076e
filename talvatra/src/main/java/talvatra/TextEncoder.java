package talvatra;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * Opens a writer that encodes text into a stream; the writing counterpart of {@link ReaderFactory}.
 */
public interface TextEncoder {
  Writer openWriter(OutputStream target) throws IOException;

  default Writer wrap(OutputStream target) throws IOException {
    return openWriter(target);
  }
}
