package talvatra;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Compare content read from a file as it is on disk.
 */
public final class FileContent implements CompareTarget {
  private final File file;

  public FileContent(File file) {
    this.file = Preconditions.checkNotNull(file);
  }

  public InputStream getBaseContents() throws IOException {
    return new FileInputStream(file);
  }

  public String toString() {
    return file.getPath();
  }
}
