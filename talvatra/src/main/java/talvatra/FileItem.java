package talvatra;

import java.io.File;

/**
 * A row of the file chooser's file list: one plain file of the shown directory.
 */
final class FileItem {
  private final File file;

  FileItem(final File file) {
    this.file = Preconditions.checkNotNull(file);
  }

  public File getFile() {
    return this.file;
  }

  public String toString() {
    return this.file.getName();
  }
}
