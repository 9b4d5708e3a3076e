package talvatra;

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

  public static File createTempFileIn(String prefix, String suffix, File directory) throws IOException {
    return FileUtil2.createTempFile(prefix, suffix, directory);
  }
}
