package talvatra;

import java.io.File;

/**
 * The root of a working copy tree: its directory and the name it is shown under (the directory's
 * name when none is given). Paths in the tree are RepoPaths relative to it.
 */
public class PathUtils {

  private final File file;
  private final String name;

  public PathUtils(File file, String name) {
    this.file = Preconditions.checkNotNull(file);
    this.name = name;
  }

  public File getFile() {
    return file;
  }

  public String getName() {
    return name != null && name.length() > 0 ? name : file.getName();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PathUtils && file.equals(((PathUtils) o).file);
  }

  @Override
  public int hashCode() {
    return file.hashCode();
  }

  @Override
  public String toString() {
    return file.getPath();
  }
}
