package talvatra;

import java.util.List;

/**
 * Gathers the files an export backup writes: the selected files, or the files of a scanned
 * directory; unversioned files and externals only when asked for.
 */
public abstract class FileCollector {
  /**
   * @return the files to export, as java.io.File
   */
  public abstract List collect(boolean exportUnversioned, boolean exportExternals);
}
