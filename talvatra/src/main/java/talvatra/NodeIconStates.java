package talvatra;

/**
 * The column of each directory icon set in the repository directories icon sheet.
 */
final class NodeIconStates {
  static final int DEFAULT_STATE = 0;
  static final int ERROR_STATE = 1;
  static final int TRUNK_STATE = 2;
  static final int BRANCH_STATE = 3;
  static final int TAG_STATE = 4;
  static final int INTERMEDIATE_STATE = 5;

  private NodeIconStates() {
  }
}
