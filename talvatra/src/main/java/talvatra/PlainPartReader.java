package talvatra;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Reads the plain part at the head of a password store file; closing it leaves the file stream
 * open, so the encrypted part can be read on from where the plain part ends.
 */
final class PlainPartReader extends FilterInputStream {

    PlainPartReader(InputStream in) {
        super(in);
    }

    @Override
    public void close() {
    }
}
