package talvatra;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Reader;

/**
 * Tells text files from binary ones: a file whose decoded text holds a NUL character is binary.
 */
public final class TextFileChecker {
  private TextFileChecker() {
  }

  /**
   * Reads the whole file through the decoder; a missing file is left to the caller that opens it.
   *
   * @throws BinaryFileException if the file holds a NUL character
   */
  public static void checkTextFile(File file, ReaderFactory decoder) throws IOException {
    if (!file.isFile()) {
      return;
    }
    final Reader reader = decoder.openReader(new FileInputStream(file));
    try {
      final char[] buffer = new char[8192];
      for (int count; (count = reader.read(buffer)) >= 0;) {
        for (int i = 0; i < count; i++) {
          if (buffer[i] == 0) {
            throw new BinaryFileException(file);
          }
        }
      }
    } finally {
      reader.close();
    }
  }
}
