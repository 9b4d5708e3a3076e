/*
 * Immutable pair of a changed file and the Depth of the change, passed from backends to listeners.
 */
package talvatra;

import java.io.File;

public final class FileEvent {
  private final File file;
  private final Depth depth;

  public FileEvent(File file, Depth depth) {
    this.file = file;
    this.depth = depth;
  }

  @Override
  public String toString() {
    return "FileEvent: " + file + " (" + depth + ")";
  }

  public File getFile() {
    return file;
  }

  public Depth getDepth() {
    return depth;
  }
}
