/*
 * Turns a fixed list of selected entries into local files for the Export Backup command. toFiles
 * drops ignored entries unless unversioned export is requested, and drops entries that have no
 * local file; the externals flag has no effect here. ExportCollector also uses toFiles for the
 * files inside a directory.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * FileCollector implementation for a list of selected files.
 *
 */
final class FileListCollector extends FileCollector {
  private final List files;

  public static List toFiles(List files, boolean unversioned) {
    List result = new ArrayList();
    for (Iterator it = files.iterator(); it.hasNext();) {
      ConflictEntry entry = (ConflictEntry)it.next();
      // Every element must be a ConflictEntry; with unversioned false, an ignored entry is
      // skipped, while entries in other states are kept.
      if (!unversioned && entry.getStatus() == NodeStatus3.ignored)
        continue;

      File file = entry.getPath().getFile();
      if (file != null)
        result.add(file);
    }

    return result;
  }

  public FileListCollector(List files) {
    this.files = files;
  }

  @Override
  public List collect(boolean exportUnversioned, boolean exportExternals) {
    return toFiles(files, exportUnversioned);
  }
}
