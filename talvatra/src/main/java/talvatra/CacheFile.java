/*
 * Manages one cache file's writer through a create, use and close lifecycle, and also offers
 * truncation and deletion. Subclasses get the open writer through getWriter, which returns null
 * before create and after close. create and delete are guarded by a check that no writer is open,
 * and close by a check on the writer itself. Checked I/O failures are rethrown unchecked through
 * sneakyThrow, so callers can receive an IOException that no method declares.
 */
package talvatra;

import java.io.File;
import java.io.IOException;

/**
 * Base class for writable cache files allowing creation, closing and deletion.
 */
abstract class CacheFile {
    private final File file;
    /**
     * Null until create and again after close; subclasses reach it only through getWriter.
     */
    private BufferedRandomFile writer;

    public CacheFile(final File file) {
        this.file = file;
    }

    protected final BufferedRandomFile getWriter() {
        return this.writer;
    }

    public final void create(final boolean privateFile, final boolean hinted) {
        Preconditions.check(this.writer == null);

        this.writer = new BufferedRandomFile(this.file, privateFile, hinted);
    }

    public final void close() {
        Preconditions.check(this.writer);

        try {
            this.writer.close();
        } finally {
            // Cleared in finally, so even a failed close leaves the object ready for a new create
            // or for delete.
            this.writer = null;
        }
    }

    public final void crop(final long length) {
        try {
            // Only shrinking or keeping the length is allowed: cropping an 80-byte file to 100
            // throws, while cropping it to 50 truncates it.
            if (length > this.writer.length()) {
                throw new IOException("Trying to crop beyond file length failed.");
            }

            this.writer.setLength(length);
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    public final void delete() {
        try {
            Preconditions.check(this.writer == null);

            // A file that is already gone counts as deleted, so calling delete twice is harmless.
            if (!this.file.exists()) {
                return;
            }

            if (!this.file.delete()) {
                throw new IOException("Could not delete file '" + this.file.getAbsolutePath() + "'");
            }
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the original checked exception propagates
        // unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) throwable;
    }
}
