package talvatra;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * Builds text codecs from a reader factory, a writer factory and a line separator.
 */
public final class Codecs {
  private Codecs() {
  }

  /**
   * @param detectBom whether reading honours a UTF-8 or UTF-16 byte order mark (and drops it)
   *                  before falling back to the reader factory
   */
  public static TextCodec create(final ReaderFactory readerFactory, final TextEncoder writerFactory,
                                 final CopyOptions options, final boolean detectBom) {
    Preconditions.checkNotNull(readerFactory);
    Preconditions.checkNotNull(writerFactory);
    return new TextCodec() {
      public Reader read(InputStream source) throws IOException {
        if (!detectBom) {
          return readerFactory.openReader(source);
        }
        final InputStream in = new BufferedInputStream(source);
        final String charset = readBom(in);
        return charset != null ? new InputStreamReader(in, charset) : readerFactory.openReader(in);
      }

      public Writer write(OutputStream target) throws IOException {
        return writerFactory.openWriter(target);
      }

      public CopyOptions getCopyOptions() {
        return options;
      }
    };
  }

  /**
   * Consumes the byte order mark at the stream's start and returns its charset; without a mark
   * nothing is consumed and null is returned.
   */
  static String readBom(InputStream in) throws IOException {
    in.mark(3);
    final int b0 = in.read();
    final int b1 = in.read();
    if (b0 == 0xFE && b1 == 0xFF) {
      return "UTF-16BE";
    }
    if (b0 == 0xFF && b1 == 0xFE) {
      return "UTF-16LE";
    }
    if (b0 == 0xEF && b1 == 0xBB && in.read() == 0xBF) {
      return "UTF-8";
    }
    in.reset();
    return null;
  }
}
