/*
 * Creates a FileComparatorList, registered for the "FileCompareSettings" type.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class FileComparatorListFactory implements ObjectCreator {
  @NotNull
  public Persistable create() {
    return new FileComparatorList();
  }
}
