package talvatra;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File operations: copying, deleting, listing, comparing, and the path forms that exports and
 * choosers use.
 */
public final class FileUtil2 {

  private FileUtil2() {
  }

  /**
   * Copies the stream into the file, replacing its content. The stream is closed.
   */
  private static void copy(InputStream in, File target) throws IOException {
    try {
      OutputStream out = new FileOutputStream(target);
      try {
        byte[] buffer = new byte[32768];
        for (int n; (n = in.read(buffer)) > 0;) {
          out.write(buffer, 0, n);
        }
      } finally {
        out.close();
      }
    } finally {
      in.close();
    }
  }

  public static void copy(File source, File target) throws IOException {
    copy(new FileInputStream(source), target);
  }

  public static void copy(URL source, File target) throws IOException {
    copy(source.openStream(), target);
  }

  /**
   * Copies a text resource into the file, re-encoding it and giving every line the separator of
   * the options. The resource ships with the program, so a failure is unexpected and thrown
   * unchecked.
   */
  public static void copyResource(URL source, File target, String sourceEncoding, String targetEncoding,
                                  CopyOptions options) {
    try {
      copyText(source, target, sourceEncoding, targetEncoding, options);
    } catch (IOException e) {
      throw Preconditions.propagate(e);
    }
  }

  private static void copyText(URL source, File target, String sourceEncoding, String targetEncoding,
                               CopyOptions options) throws IOException {
    final BufferedReader in = new BufferedReader(new InputStreamReader(source.openStream(), sourceEncoding));
    try {
      final Writer out = new OutputStreamWriter(new FileOutputStream(target), targetEncoding);
      try {
        for (int c; (c = in.read()) >= 0;) {
          if (options.getLineSeparator() != null && (c == '\r' || c == '\n')) {
            if (c == '\r') {
              in.mark(1);
              if (in.read() != '\n') {
                in.reset();
              }
            }
            out.write(options.getLineSeparator());
          } else {
            out.write(c);
          }
        }
      } finally {
        out.close();
      }
    } finally {
      in.close();
    }
  }

  /**
   * Copies source to target; an existing target is replaced only when overwrite is set.
   */
  public static void copyFile(File source, File target, boolean overwrite) throws IOException {
    if (target.exists() && !overwrite) {
      throw new IOException("'" + target + "' already exists.");
    }
    copy(source, target);
  }

  public static File createTempFile(String prefix, String suffix, File directory) throws IOException {
    directory.mkdirs();
    return File.createTempFile(prefix, suffix, directory);
  }

  /**
   * Creates the directory and its missing parents; fails when it is not a directory afterwards.
   */
  public static void createDirectories(File directory) throws IOException {
    if (!directory.mkdirs() && !directory.isDirectory()) {
      throw new IOException("Could not create directory '" + directory + "'.");
    }
  }

  public static void createParentDirectories(File file) throws IOException {
    File parent = file.getAbsoluteFile().getParentFile();
    if (parent != null) {
      createDirectories(parent);
    }
  }

  /**
   * Deletes a file or an empty directory; true when it is gone afterwards.
   */
  public static boolean deleteFile(File file) {
    return file.delete() || !file.exists();
  }

  /**
   * Deletes the directory with all its content, or the file; true when all is gone. Links are
   * deleted, not followed.
   */
  public static boolean deleteRecursively(File file) {
    if (file.isDirectory() && !isLink(file)) {
      wipe(file);
    }
    return deleteFile(file);
  }

  /**
   * Deletes the content of the directory, keeping the directory itself; true when it is empty
   * afterwards.
   */
  public static boolean wipe(File directory) {
    boolean ok = true;
    for (File child : listChildren(directory)) {
      ok &= deleteRecursively(child);
    }
    return ok;
  }

  /**
   * The children of the directory sorted by name, empty when it is no directory.
   */
  public static List<File> listChildren(File directory) {
    File[] files = directory.listFiles();
    if (files == null) {
      return new ArrayList<File>();
    }
    Arrays.sort(files);
    return new ArrayList<File>(Arrays.asList(files));
  }

  public static List<File> listFiles(File directory) {
    return listChildren(directory);
  }

  public static boolean isDirectory(File file) {
    return file.isDirectory();
  }

  public static boolean isLink(File file) {
    return Files.isSymbolicLink(file.toPath());
  }

  /**
   * The ancestor levels directories up, the file itself for 0, null above the root.
   */
  public static File ancestor(File file, int levels) {
    File result = file;
    for (int i = 0; i < levels && result != null; i++) {
      result = result.getParentFile();
    }
    return result;
  }

  public static boolean containsFile(File directory, String name) {
    return directory != null && new File(directory, name).isFile();
  }

  /**
   * True when both name the same file once links and relative parts are resolved.
   */
  public static boolean isSameCanonical(File file1, File file2) {
    try {
      return file1.getCanonicalFile().equals(file2.getCanonicalFile());
    } catch (IOException e) {
      return file1.getAbsoluteFile().equals(file2.getAbsoluteFile());
    }
  }

  /**
   * True when both files hold the same bytes.
   */
  public static boolean isSameContent(File file1, File file2) throws IOException {
    if (file1.length() != file2.length()) {
      return false;
    }
    InputStream in1 = new BufferedInputStream(new FileInputStream(file1));
    try {
      InputStream in2 = new BufferedInputStream(new FileInputStream(file2));
      try {
        for (;;) {
          int b = in1.read();
          if (b != in2.read()) {
            return false;
          }
          if (b < 0) {
            return true;
          }
        }
      } finally {
        in2.close();
      }
    } finally {
      in1.close();
    }
  }

  public static boolean sameContent(File file1, File file2) throws IOException {
    return isSameContent(file1, file2);
  }

  /**
   * A leading "~" stands for the user's home directory.
   */
  public static String expandPath(String path) {
    if (path.equals("~") || path.startsWith("~/") || path.startsWith("~" + File.separator)) {
      return System.getProperty("user.home") + path.substring(1);
    }
    return path;
  }

  /**
   * The path with one separator at its end, so that paths below it start with it.
   */
  public static String normalize(String path) {
    return path.endsWith(File.separator) ? path : path + File.separator;
  }

  /**
   * The last name of the path: "c" for "/a/b/c", the path itself for a root such as "/".
   */
  public static String simpleNameOf(String path) {
    String name = new File(path).getName();
    return name.length() > 0 ? name : path;
  }

  /**
   * A relative path as a zip entry name: '/' as separator and no leading '/' (the export's
   * relative paths keep theirs, and a zip entry name must not start with one).
   */
  public static String toFileEntryName(String relativePath) {
    String name = relativePath.replace(File.separatorChar, '/');
    return name.startsWith("/") ? name.substring(1) : name;
  }

  /**
   * A directory's zip entry name ends with '/'.
   */
  public static String toDirectoryEntryName(String relativePath) {
    String name = toFileEntryName(relativePath);
    return name.endsWith("/") ? name : name + "/";
  }
}
