package talvatra;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import lombok.SneakyThrows;

/**
 * Copies file and stream contents. Streams handed in stay open; files are written whole.
 */
public final class FileCopier {

  private FileCopier() {
  }

  public static void copy(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[32768];
    for (int n; (n = in.read(buffer)) > 0;) {
      out.write(buffer, 0, n);
    }
  }

  public static void copy(File source, File target) throws IOException {
    FileUtil2.copy(source, target);
  }

  /**
   * A failure is rethrown unchecked.
   */
  @SneakyThrows
  public static void copy(URL source, File target) {
    FileUtil2.copy(source, target);
  }

  /**
   * Creates a new, empty directory in directory; its caller keeps the files of one compare in it.
   */
  public static File createTempFileIn(String prefix, String suffix, File directory) throws IOException {
    directory.mkdirs();
    return java.nio.file.Files.createTempDirectory(directory.toPath(), prefix + suffix).toFile();
  }

  /**
   * Copies the content into the stream the sink opens; both streams are closed.
   */
  public static void copy(CompareTarget source, OutputStreamFactory target) throws IOException {
    final InputStream in = source.getBaseContents();
    try {
      final OutputStream out = target.open();
      try {
        copy(in, out);
      } finally {
        out.close();
      }
    } finally {
      in.close();
    }
  }

  /**
   * Compares two contents byte by byte; a missing side (null) equals only another missing side.
   */
  public static boolean contentsEqual(CompareTarget left, CompareTarget right) throws IOException {
    if (left == null || right == null) {
      return left == right;
    }
    final InputStream in1 = new BufferedInputStream(left.getBaseContents());
    try {
      final InputStream in2 = new BufferedInputStream(right.getBaseContents());
      try {
        for (;;) {
          final int b = in1.read();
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
}
