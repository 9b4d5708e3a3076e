package talvatra;

import java.io.File;

/**
 * A working-copy root given by its directory, under the name the change lists use; the same value
 * as PathUtils.
 */
public class LocalFile extends PathUtils {

  public LocalFile(File file, String name) {
    super(file, name);
  }
}
