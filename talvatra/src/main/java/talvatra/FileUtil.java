package talvatra;

import java.io.File;

/**
 * Existence and kind checks on local files. With exactCase set, the file's name must also match
 * the name on disk letter for letter, so "Readme.txt" is not taken for "README.txt" on a file
 * system that ignores case.
 */
public final class FileUtil {

  private FileUtil() {
  }

  public static boolean exists(File file, boolean exactCase) {
    if (file == null || !file.exists()) {
      return false;
    }
    if (!exactCase) {
      return true;
    }
    File parent = file.getAbsoluteFile().getParentFile();
    String[] names = parent != null ? parent.list() : null;
    if (names == null) {
      return true;
    }
    for (int i = 0; i < names.length; i++) {
      if (names[i].equals(file.getName())) {
        return true;
      }
    }
    return false;
  }

  public static boolean exists(File file) {
    return exists(file, false);
  }

  public static boolean fileExists(File file, boolean exactCase) {
    return exists(file, exactCase);
  }

  public static boolean isPresent(File file, boolean exactCase) {
    return exists(file, exactCase);
  }

  public static boolean isDirectory(File file, boolean exactCase) {
    return exists(file, exactCase) && file.isDirectory();
  }

  public static boolean isValidDirectory(File file, boolean exactCase) {
    return isDirectory(file, exactCase);
  }

  public static boolean hasAdminDir(File adminDirectory, boolean exactCase) {
    return isDirectory(adminDirectory, exactCase);
  }

  /**
   * A directory is scanned on its own; anything else through its parent directory.
   */
  public static boolean isLocal(File file, boolean exactCase) {
    return isDirectory(file, exactCase);
  }

  public static boolean isWritableDirectory(File file, boolean exactCase) {
    return isDirectory(file, exactCase) && file.canWrite();
  }

  public static boolean isFile(File file, boolean exactCase) {
    return exists(file, exactCase) && file.isFile();
  }

  public static boolean isValidFile(File file, boolean exactCase) {
    return isFile(file, exactCase);
  }

  /**
   * A file with at least one byte.
   */
  public static boolean hasContent(File file, boolean exactCase) {
    return isFile(file, exactCase) && file.length() > 0;
  }

  /**
   * Creates the directory (and its parents) when missing; true when it is a directory afterwards.
   */
  public static boolean ensureDirectory(File directory, boolean exactCase) {
    if (!directory.isDirectory()) {
      directory.mkdirs();
    }
    return isDirectory(directory, exactCase);
  }
}
