/*
 * Creates empty FileComparator objects for the "FileComparator" type registered in
 * FileComparatorList.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class FileComparatorFactory implements ObjectCreator {
  @NotNull
  public Persistable create() {
    return new FileComparator();
  }
}
