package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Opens a file for writing, creating or truncating it.
 */
public final class FileContentSink implements OutputStreamFactory {
  private final File file;

  public FileContentSink(File file) {
    this.file = Preconditions.checkNotNull(file);
  }

  public OutputStream open() throws FileNotFoundException {
    return new FileOutputStream(file);
  }
}
