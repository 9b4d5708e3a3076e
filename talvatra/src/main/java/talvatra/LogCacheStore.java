/*
 * Serializes log entries as records appended to a random-access cache file, and reads them back by
 * offset. Each record holds the revision long, an optional date and a compressed flag, then a byte
 * block. With compression, an int raw size comes before the block. The block holds author,
 * message, entry path, and the changed paths in sorted order. The block is deflated only when the
 * system property enables it and the result is more than eight bytes smaller. writeEntry returns
 * the offset where a record starts, and readEntry and getNextOffset take such offsets back. The
 * instance methods use the writer from create, so the file must be open.
 */
package talvatra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNNodeKind;

final class LogCacheStore extends CacheFile {
    /**
     * Compression stays off unless the system property talvatra.logcache.compress is "true".
     */
    private static final boolean compressEnabled = Boolean.getBoolean("talvatra.logcache.compress");

    /**
     * Reads at the current position, so the caller must first place the file at the start of a
     * record.
     */
    public static long getRevisionStamp(final BufferedRandomFile data) {
        return data.readLong();
    }

    public static void setRevisionStamp(final BufferedRandomFile data, final long value) {
        data.writeLong(value);
    }

    // class members

    public static long writeEntry(final CachedLogEntry logEntry, final BufferedRandomFile data) throws IOException {
        // Records are only appended: the position moves to the end first, so the returned offset
        // equals the file length before the write.
        data.setPosition(data.length());

        final long offset = data.getPosition();
        setRevisionStamp(data, logEntry.getRevision());
        writeDate(logEntry, data);

        final ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
        final DataOutputStream writer = new DataOutputStream(bos);
        writeAuthor(logEntry, writer);
        writeMessage(logEntry, writer);
        writePath(logEntry.getPath(), writer);

        // Sorting a copy fixes the stored order by ChangeOrder whatever order the entry's
        // collection has, and leaves the entry's own list untouched.
        final List<CachedChangedPath> changedPaths = new ArrayList<CachedChangedPath>(logEntry.getChangedPaths());
        Collections.sort(changedPaths, ChangeOrder.ORDER);
        // The count precedes the items so readEntry knows how many changed paths to decode.
        writer.writeInt(changedPaths.size());

        for (final CachedChangedPath changedPath : changedPaths) {
            writeChangedPath(changedPath, writer);
        }
        // Closing flushes the data stream into bos before toByteArray takes its bytes.
        writer.close();

        final byte[] raw = bos.toByteArray();
        byte[] compressed = compressEnabled ? compress(raw) : null;

        // A null result, meaning compression is off, stores the raw bytes. Otherwise, for a
        // 100-byte raw block, a compressed result of 91 bytes or fewer is stored compressed, and a
        // 92-byte result falls back to the raw bytes.
        if (compressed == null || compressed.length >= raw.length - 2*4) {
            data.writeBoolean(false);
            data.writeBytes(raw);
        } else {
            data.writeBoolean(true);
            // The uncompressed size is stored so that decompress can allocate an exact buffer and
            // check the result.
            data.writeInt(raw.length);
            data.writeBytes(compressed);
        }

        return offset;
    }

    public static CachedLogEntry readEntry(final long offset, final BufferedRandomFile data) {
        try {
            // An offset at or past the end cannot start a record; the IOException is rethrown
            // unchecked below.
            if (offset >= data.length()) {
                throw new IOException("Unexpected EOF");
            }

            data.setPosition(offset);
            final long revision = getRevisionStamp(data);
            final Date date = readDate(data);

            final byte[] raw;
            if (data.readBoolean()) {
                final int rawSize = data.readInt();
                raw = decompress(data.readBytes(), rawSize);
            } else {
                raw = data.readBytes();
            }

            final DataInputStream reader = new DataInputStream(new ByteArrayInputStream(raw));
            final String author = readAuthor(reader);
            final String message = readMessage(reader);
            final String path = readPath(reader);
            // The root base comes from the entry path and is shared by every changed path.
            // LogEntryConverter does the same, applying normalizeRoot to the common parent.
            final String rootBase = LogPathUtils.normalizeRoot(path);

            final int changedPathCount = reader.readInt();
            final List<CachedChangedPath> changedPaths = new ArrayList<CachedChangedPath>();
            for (int i = 0; i < changedPathCount; ++i) {
                changedPaths.add(readChangedPath(reader, rootBase));
            }
            // Entries read back always have false for the last constructor argument, because that
            // flag is not stored.
            return new CachedLogEntry(revision, date, author, message, path, changedPaths, false);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // instance members

    // construction

    public LogCacheStore(final File cacheFile) {
        super(cacheFile);
    }

    // accessing

    public long addEntry(final CachedLogEntry logEntry) throws IOException {
        return writeEntry(logEntry, getWriter());
    }

    public CachedLogEntry readEntryAt(final long offset) {
        return readEntry(offset, getWriter());
    }

    /**
     * Decodes the whole record only to move the position past it. The returned position is where
     * the next record starts, or the file length after the last record.
     */
    public long getNextOffset(long offset) {
        BufferedRandomFile data = getWriter();
        readEntry(offset, data);
        return data.getPosition();
    }

    // helping

    @Nullable
    private static String readAuthor(final DataInputStream reader) throws IOException {
        return reader.readBoolean() ? readString(reader) : null;
    }

    private static void writeAuthor(final CachedLogEntry logEntry, final DataOutputStream writer) throws IOException {
        final String author = logEntry.getAuthor();
        if (author != null) {
            writer.writeBoolean(true);
            writeString(author, writer);
        } else {
            writer.writeBoolean(false);
        }
    }

    @Nullable
    private static Date readDate(final BufferedRandomFile reader) {
        return reader.readBoolean() ? new Date(reader.readLong()) : null;
    }

    private static void writeDate(final CachedLogEntry logEntry, final BufferedRandomFile writer) {
        Date date = logEntry.getDate();
        if (date != null) {
            writer.writeBoolean(true);
            writer.writeLong(date.getTime());
        } else {
            writer.writeBoolean(false);
        }
    }

    @Nullable
    private static String readMessage(final DataInputStream reader) throws IOException {
        return reader.readBoolean() ? readString(reader) : null;
    }

    private static void writeMessage(final CachedLogEntry logEntry, final DataOutputStream writer) throws IOException {
        final String message = logEntry.getMessage();
        if (message != null) {
            writer.writeBoolean(true);
            writeString(message, writer);
        } else {
            writer.writeBoolean(false);
        }
    }

    @Nullable
    private static String readPath(final DataInputStream reader) throws IOException {
        final String result = readString(reader);
        // writePath stores null as the empty string, so an empty value decodes back to null.
        if (result.length() == 0) {
            return null;
        }

        if (result.charAt(0) != '/') {
            throw new IOException("Expected path beginning with '/'.");
        }

        // Strip the leading '/' which is part of the serialized value.
        final String path = result.substring(1);
        Preconditions.check(!path.endsWith("/"));
        return path;
    }

    private static void writePath(@Nullable final String value, final DataOutputStream writer) throws IOException {
        // The '/' prefix makes every non-null stored path at least one character long. That keeps
        // even an empty path distinct from the empty-string marker for null.
        final String path = LogPathUtils.normalize(value);
        if (path == null) {
            writeString("", writer);
        } else {
            // Non-empty paths are stored with a leading '/'.
            writeString("/" + path, writer);
        }
    }

    private static void writeChangedPath(final CachedChangedPath changedPath, final DataOutputStream writer) throws IOException {
        // Field order here must match readChangedPath exactly: type char, path, copy path, copy
        // revision, kind char.
        writer.writeChar(changedPath.getType());
        writePath(changedPath.getPath(), writer);
        writePath(changedPath.getCopyPath(), writer);
        writer.writeLong(changedPath.getCopyRevision());
        writer.writeChar(toKindChar(changedPath.getKind()));
    }

    private static CachedChangedPath readChangedPath(final DataInputStream reader, final String commonRootBase) throws IOException {
        final char type = reader.readChar();
        final String path = readPath(reader);
        final String copyPath = readPath(reader);
        final long copyRevision = reader.readLong();
        final SVNNodeKind kind = fromKindChar(reader.readChar());

        return new CachedChangedPath(
                path,
                type,
                kind,
                copyPath,
                copyRevision,
                commonRootBase
        );
    }

    /**
     * Each kind maps to one char, and fromKindChar maps it back. Null maps to '\0' and round-trips
     * to null, while any other kind throws.
     */
    private static char toKindChar(@Nullable SVNNodeKind kind) {
        if (kind == SVNNodeKind.FILE) {
            return 'f';
        }
        if (kind == SVNNodeKind.DIR) {
            return 'd';
        }
        if (kind == SVNNodeKind.NONE) {
            return 'n';
        }
        if (kind == SVNNodeKind.UNKNOWN) {
            return 'u';
        }
        if (kind == null) {
            return '\0';
        }

        throw new UnexpectedStateException(String.valueOf(kind));
    }

    @Nullable
    private static SVNNodeKind fromKindChar(char kindChar) {
        if (kindChar == 'f') {
            return SVNNodeKind.FILE;
        }
        if (kindChar == 'd') {
            return SVNNodeKind.DIR;
        }
        if (kindChar == 'n') {
            return SVNNodeKind.NONE;
        }
        if (kindChar == 'u') {
            return SVNNodeKind.UNKNOWN;
        }
        if (kindChar == '\0') {
            return null;
        }

        throw new UnexpectedStateException(String.valueOf(kindChar));
    }

    /**
     * Length-prefixed UTF-8: an int byte count, then the bytes. For example "é" is written as the
     * count 2 followed by two bytes.
     */
    private static void writeString(final String value, final DataOutputStream writer) throws IOException {
        final byte[] bytes = value.getBytes("UTF-8");
        writer.writeInt(bytes.length);
        writer.write(bytes);
    }

    private static String readString(final DataInputStream reader) throws IOException {
        // Reads the int count written by writeString, then tries to fill a buffer of exactly that
        // size.
        final int length = reader.readInt();
        final byte[] bytes = new byte[length];
        final int readCount = reader.read(bytes);
        Preconditions.check(readCount == bytes.length);
        return new String(bytes, "UTF-8");
    }

    @Nullable
    private static byte[] compress(final byte[] inbuf) {
        // The output buffer is only as large as the input. If the deflated data does not fit,
        // deflate fills the buffer and the result is as long as the input. writeEntry's size check
        // then falls back to the raw bytes.
        final Deflater compresser = new Deflater(Deflater.BEST_COMPRESSION);
        compresser.setInput(inbuf);
        compresser.finish();
        final byte[] compressed = new byte[inbuf.length];
        final int compressedSize = compresser.deflate(compressed);
        compresser.end();

        // Trims the buffer to the bytes deflate actually produced.
        final byte[] result = new byte[compressedSize];
        System.arraycopy(compressed, 0, result, 0, compressedSize);
        return result;
    }

    private static byte[] decompress(final byte[] compressed, final int rawSize) {
        final Inflater decompresser = new Inflater();
        decompresser.setInput(compressed);
        decompresser.finished();
        final byte[] decompressed = new byte[rawSize];
        try {
            final int uncompressedSize = decompresser.inflate(decompressed);
            // Requires that all compressed input was consumed and that exactly rawSize bytes came
            // out.
            Preconditions.check(decompresser.getRemaining() == 0);
            Preconditions.check(rawSize == uncompressedSize);

            return decompressed;
        } catch (final DataFormatException e) {
            // Wraps the format error in an IOException that keeps the cause, so callers see the
            // same exception type as for other read failures.
            final IOException ioe = new IOException("DataFormatException");
            ioe.initCause(e);
            throw sneakyThrow(ioe);
        } finally {
            // Releases the inflater's native resources on success and on failure alike.
            decompresser.end();
        }

    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable throwable) throws T {
        throw (T) throwable;
    }
}
