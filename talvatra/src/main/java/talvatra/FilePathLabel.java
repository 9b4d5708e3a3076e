/*
 * Tooltip label showing a file's absolute path, or no text for null.
 */
package talvatra;

import java.io.File;

final class FilePathLabel extends TooltipLabel {
  public FilePathLabel() {
  }

  public void setFile(final File file) {
    if (file == null) {
      setText(null);
    }
    else {
      setText(file.getAbsolutePath());
    }
  }
}
