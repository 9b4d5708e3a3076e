package talvatra;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes one part of a password store file; closing it flushes but leaves the file stream open
 * for the next part.
 */
final class PlainPartWriter extends FilterOutputStream {

    PlainPartWriter(OutputStream out) {
        super(out);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    @Override
    public void close() throws IOException {
        flush();
    }
}
