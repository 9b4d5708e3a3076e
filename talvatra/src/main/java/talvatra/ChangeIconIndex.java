package talvatra;

/**
 * Column of each change status in the tree log icon sheets.
 */
final class ChangeIconIndex {
  static final int MODIFIED = 0;
  static final int ADDED = 1;
  static final int COPIED = 2;
  static final int REMOVED = 3;
  static final int REPLACED = 4;
  static final int CONFLICTED = 5;

  private ChangeIconIndex() {
  }
}
