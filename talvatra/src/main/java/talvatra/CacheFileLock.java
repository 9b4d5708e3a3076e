/*
 * Guards a cache with an exclusive lock on a marker file. acquire opens the file read-write and
 * tries a non-blocking channel lock; on success it registers the lock object as a JVM shutdown
 * hook. release unlocks, closes and deletes the file, whether it is called directly or runs at
 * exit. A system property can turn locking off, and then acquire returns null instead of a lock.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

class CacheFileLock extends Thread {
  private final File file;
  private final RandomAccessFile randomFile;
  private final FileLock lock;
  private final Logger2 log;

  public static CacheFileLock acquire(File file, CacheLogFactory logFactory) throws IOException {
    Logger2 log = logFactory.getLogger("lock");
    String lockProperty = System.getProperty("talvatra.logcache.lock");
    // Only "false" or "off", in any letter case, disable locking, and callers must then cope with
    // a null result.
    if (lockProperty != null && (lockProperty.equalsIgnoreCase("false") || lockProperty.equalsIgnoreCase("off"))) {
      log.error("Lock disabled by VM option");
      return null;
    }
    else {
      Preconditions.checkNotNull(file);
      try {
        RandomAccessFile randomFile = new RandomAccessFile(file, "rw");
        FileLock lock;
        try {
          // tryLock does not wait; it yields null when another process holds the lock, and the
          // file is then closed below.
          lock = randomFile.getChannel().tryLock();
        } catch (IOException | RuntimeException e) {
          randomFile.close();
          throw e;
        }
        if (lock != null) {
          CacheFileLock result = new CacheFileLock(file, randomFile, lock, log);
          Runtime.getRuntime().addShutdownHook(result);
          return result;
        } else {
          log.error("Could not lock " + file.getAbsolutePath());
          randomFile.close();
        }
      } catch (FileNotFoundException e) {
        log.error(e);
      } catch (IOException e) {
        log.error(e);
      }

      // Both a null lock and a logged IOException end here.
      throw new IOException("Could not obtain lock for cache at " + file);
    }
  }

  private CacheFileLock(File file, RandomAccessFile randomFile, FileLock lock, Logger2 log) {
    this.file = file;
    this.randomFile = randomFile;
    this.lock = lock;
    this.log = log;
  }

  // Runs as shutdown hook to release the lock when the JVM exits.
  @Override
  public void run() {
    this.release();
  }

  public boolean release() {
    if (this.lock.isValid()) {
      try {
        this.lock.release();
      } catch (IOException e) {
        this.log.error(e);
      }
    }

    try {
      this.randomFile.close();
    } catch (IOException e) {
      this.log.error(e);
    }

    // The result says only whether the marker file was removed.
    return this.file.delete();
  }
}
