/*
 * Orders File objects by their last name component only, as judged by FileNames.compare; parent
 * paths play no part.
 */
package talvatra;

import java.io.File;
import java.util.Comparator;

class FileNameComparator
  implements Comparator
{
  final DirectoryTreeModel owner;


  FileNameComparator(DirectoryTreeModel owner)
  {
    this.owner = owner;
  }


  public int compareFiles(File file1, File file2)
  {
    return FileNames.compare(file1.getName(), file2.getName());
  }


  // Implementation of Comparator
  public int compare(Object file1, Object file2)
  {
    // Both arguments are cast to File, so any other element type throws ClassCastException.
    return compareFiles((File) file1, (File) file2);
  }
}
