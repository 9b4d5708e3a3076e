package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * The user's settings directory, which the settings stores resolve their files against, and its
 * "temp" folder for the files that compares, merges and plug-ins write. The directory is the
 * system property "talvatra.home" when set, else the platform's application data folder.
 */
public final class TempFiles {
  private static File baseDir;

  private TempFiles() {
  }

  public static synchronized File getBaseDir() {
    if (baseDir == null) {
      File override = AppDirectories.getOverride("talvatra");
      baseDir = override != null ? override : AppDirectories.getAppDirectory("talvatra", ProductInfo2.getProductName());
    }
    return baseDir;
  }

  public static File resolve(String name) {
    return new File(getBaseDir(), name);
  }

  /**
   * Created when missing.
   */
  public static File getTempDir() {
    File dir = resolve("temp");
    dir.mkdirs();
    return dir;
  }

  /**
   * A path named name in a new folder of its own, so the name is kept; the file is not created.
   */
  public static File createTempFile(String prefix, String infix, String name) {
    try {
      return new File(Files.createTempDirectory(getTempDir().toPath(), prefix + infix).toFile(), name);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * A new folder named name inside a new folder of its own.
   */
  public static File createTempDirectory(String prefix, String infix, String name) throws IOException {
    File dir = createTempFile(prefix, infix, name);
    if (!dir.mkdir()) throw new IOException("Cannot create " + dir);
    return dir;
  }
}
