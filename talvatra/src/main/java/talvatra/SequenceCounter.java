/*
 * Persistent counter that hands out increasing Revision values. The value is kept in two files in
 * one directory. Opening takes the larger of the two, next increments only in memory, and save
 * writes the current value to both files, so a later open resumes from at least the saved value.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class SequenceCounter {
  private final RandomAccessFile file1;
  private final RandomAccessFile file2;
  private long current;

  public static SequenceCounter open(File directory) throws IOException {
    return new SequenceCounter(directory);
  }

  private SequenceCounter(File directory) throws IOException {
    file1 = new RandomAccessFile(new File(directory, "sequence.1"), "rw");
    file2 = new RandomAccessFile(new File(directory, "sequence.2"), "rw");
    current = Math.max(readValue(file1), readValue(file2));
  }

  public String toString() {
    return String.valueOf(current);
  }

  public synchronized Revision next() {
    current += 1;
    return Revision.of(current);
  }

  public synchronized void save() {
    writeValue(file1, current);
    writeValue(file2, current);
  }

  /**
   * True when the revision is not newer than the counter. The counter must be positive, since
   * Revision.of rejects zero.
   */
  public synchronized boolean isStale(Revision revision) {
    return !Revision.isBefore(Revision.of(current), revision);
  }

  private static long readValue(RandomAccessFile file) throws IOException {
    // A file shorter than one long, such as a freshly created one, counts as 0.
    return (file.length() < 8) ? 0 : file.readLong();
  }

  private static void writeValue(RandomAccessFile file, long value)
  {
    try {
      file.seek(0);
      file.writeLong(value);
      // Forces the bytes to storage before save moves on to the second file or returns.
      file.getChannel().force(false);
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
