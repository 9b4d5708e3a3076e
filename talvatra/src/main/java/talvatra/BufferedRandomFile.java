/*
 * Reads and writes a file through a logical cursor. Reads are served from a 1 MiB big-endian
 * window that prepareRead refills from the channel on a miss, while every write goes straight to
 * the RandomAccessFile and then drops the window. Strings and byte arrays share one format: a
 * 4-byte length followed by the bytes. I/O failures are rethrown unchecked through sneakyThrow.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

public class BufferedRandomFile {
    private final RandomAccessFile file;
    private final FileChannel channel;
    /**
     * Window over the file; its contents are valid only from bufferStart for bufferedBytes bytes.
     */
    private final ByteBuffer buffer;
    /**
     * When true a refill starts at the cursor; otherwise it starts up to 838860 bytes before it,
     * so nearby backward reads still hit the window.
     */
    private final boolean readWholeFile;

    /**
     * Logical cursor for the next read or write; it is not the channel's or the file's own
     * position.
     */
    private long position = 0L;
    private long bufferedBytes = 0L;
    /**
     * -1 marks the window as empty, forcing the next read to refill.
     */
    private long bufferStart = -1L;

    public BufferedRandomFile(File file, boolean write, boolean readWholeFile) {
        try {
            this.readWholeFile = readWholeFile;
            this.file = new RandomAccessFile(file, write ? "rw" : "r");
            this.channel = this.file.getChannel();
            this.buffer = ByteBuffer.allocate(1024 * 1024);
            this.buffer.order(ByteOrder.BIG_ENDIAN);

        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Truncating or extending invalidates the window and moves the cursor to the file pointer.
     */
    public void setLength(long size) {
        try {
            file.setLength(size);
            resetBuffer();

        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public long getPosition() {
        return position;
    }

    public void close() {
        try {
            file.close();

        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Leaves the window alone; the next read checks whether the new cursor still falls inside it.
     */
    public void setPosition(long position) {
        this.position = position;
    }

    public long length() {
        try {
            return file.length();

        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public int readInt() {
        return buffer.getInt(prepareRead(4));
    }

    public long readLong() {
        return buffer.getLong(prepareRead(8));
    }

    /**
     * Only a stored 1 reads as true; any other byte is false.
     */
    public boolean readBoolean() {
        return buffer.get(prepareRead(1)) == 1;
    }

    public String readString() throws UnsupportedEncodingException {
        return new String(readBytes(), "UTF-8");
    }

    /**
     * Reads the length prefix and then the bytes in chunks, each passed through prepareRead so it
     * lies inside the window. A count of 0 returns an empty array; a negative count fails at array
     * creation.
     */
    public byte[] readBytes() {
        int lengthPrefix = 4;
        int count = buffer.getInt(prepareRead(lengthPrefix));
        byte[] bytes = new byte[count];

        for (int offset = 0; offset < bytes.length;) {
            // Example: 500000 bytes are copied as 209716, 209716 and 80568.
            int chunk = Math.min(bytes.length - offset, 209716);
            int start = prepareRead(chunk);
            // The relative get below reads from the window's position, so it must be set to start
            // first.
            buffer.position(start);

            buffer.get(bytes, offset, chunk);
            offset += chunk;
        }

        return bytes;
    }

    public void writeBoolean(boolean value) {
        try {
            file.seek(position);
            file.writeByte(value ? 1 : 0);
            resetBuffer();

        } catch (IOException e) {
            throw sneakyThrow(e);
        }

    }

    public void writeInt(int value) {
        try {
            file.seek(position);
            file.writeInt(value);
            resetBuffer();

        } catch (IOException e) {
            throw sneakyThrow(e);
        }

    }

    public void writeLong(long value) {
        try {
            file.seek(position);
            file.writeLong(value);
            resetBuffer();

        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public void writeString(String value) {
        writeBytes(value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes the format readBytes expects; the window is dropped because it may still hold the old
     * bytes.
     */
    public void writeBytes(byte[] buffer) {
        try {
            file.seek(position);
            file.writeInt(buffer.length);
            file.write(buffer);
            resetBuffer();

        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    private void resetBuffer() throws IOException {
        this.bufferStart = -1L;
        this.bufferedBytes = 0L;
        this.position = file.getFilePointer();
    }

    /**
     * Returns the window offset of the next numBytes bytes and moves the cursor past them.
     */
    private int prepareRead(int numBytes) {
        try {
            // A miss when the window is empty, starts after the cursor, or ends before cursor plus
            // numBytes. Example: with a full window at 0, cursor 1048574 reading 4 bytes misses,
            // since 1048574 > 1048572.
            boolean bufferMiss = this.bufferStart == -1L
                || this.position < this.bufferStart
                || this.position > this.bufferStart + this.bufferedBytes - (long)numBytes;

            if (!bufferMiss) {
                int result = (int)(this.position - this.bufferStart);
                this.position += (long)numBytes;
                return result;

            } else if (channel.size() >= position + numBytes) {
                // Example: cursor 2000000 without readWholeFile refills from 1161140.
                long start = readWholeFile
                    ? position
                    : Math.max(0L, this.position - (long)(this.buffer.capacity() * 4 / 5));
                this.channel.position(start);

                buffer.rewind();
                // bufferedBytes is what this one read returned, which can be less than the
                // capacity near the end of the file.
                bufferedBytes = this.channel.read(buffer);
                this.bufferStart = start;

                buffer.rewind();
                int result = (int)(this.position - this.bufferStart);
                this.position += (long)numBytes;
                return result;

            } else {
                // The file is too short for the requested bytes; the cursor is not moved.
                throw new IOException("Unexpected EOF.");
            }

        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
