package talvatra;

import java.io.File;
import java.io.IOException;

/**
 * Thrown when a file that should be merged or compared as text holds binary data.
 */
public class BinaryFileException extends IOException {
  private final File file;

  public BinaryFileException(File file) {
    super(file + " is a binary file");
    this.file = file;
  }

  public File getFile() {
    return file;
  }
}
