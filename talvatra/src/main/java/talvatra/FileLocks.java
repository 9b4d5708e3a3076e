package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.List;

/**
 * Exclusive locks on marker files, held until the process ends; while held, no other process (or
 * second holder in this one) can take the same file.
 */
final class FileLocks {
  private static final List held = new ArrayList();

  private FileLocks() {
  }

  /**
   * Creates the file if needed and locks it. False when another holder has it or the file cannot
   * be opened; the reason goes to log when one is given.
   */
  public static boolean acquire(File file, Logger2 log) {
    RandomAccessFile raf = null;
    try {
      raf = new RandomAccessFile(file, "rw");
      FileLock lock = raf.getChannel().tryLock();
      if (lock != null) {
        synchronized (held) {
          held.add(lock);
        }
        return true;
      }
    } catch (IOException e) {
      if (log != null) log.warn("Can't lock " + file + ": " + e.getMessage());
    } catch (OverlappingFileLockException e) {
      if (log != null) log.warn(file + " is already locked");
    }
    if (raf != null) {
      try {
        raf.close();
      } catch (IOException e) {
        // nothing held
      }
    }
    return false;
  }
}
