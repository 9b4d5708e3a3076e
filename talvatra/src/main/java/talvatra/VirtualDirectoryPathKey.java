package talvatra;

/**
 * A {@link KeyExtractor} extracting name keys for class {@link VirtualDirectory}.
 */
class VirtualDirectoryPathKey implements KeyExtractor {
  final VirtualDirectory owner;

  VirtualDirectoryPathKey(VirtualDirectory owner) {
    this.owner = owner;
  }

  /**
   * The sort key is the compared directory's name; owner plays no part in it.
   */
  public String nameOf(VirtualDirectory object) {
    return object.getName();
  }

  public String nameOf(Object o) {
    return nameOf((VirtualDirectory)o);
  }
}
