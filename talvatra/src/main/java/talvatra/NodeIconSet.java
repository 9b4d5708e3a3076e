/*
 * Fixed set of folder icon families, one per node kind, each cut from one shared icon sheet of
 * 16x16 tiles.
 */
package talvatra;

import javax.swing.Icon;

public final class NodeIconSet {
  private static final IconSource iconSheet = new IconSource(Icons.getRepositoryDirectoriesIcon(), 16, 16, 0);

  public static final NodeIconSet DEFAULT = new NodeIconSet("default", NodeIconStates.DEFAULT_STATE);
  public static final NodeIconSet ERROR = new NodeIconSet("error", NodeIconStates.ERROR_STATE);
  public static final NodeIconSet TRUNK = new NodeIconSet("trunk", NodeIconStates.TRUNK_STATE);
  public static final NodeIconSet BRANCH = new NodeIconSet("branch", NodeIconStates.BRANCH_STATE);
  public static final NodeIconSet TAG = new NodeIconSet("tag", NodeIconStates.TAG_STATE);
  public static final NodeIconSet INTERMEDIATE = new NodeIconSet("intermediate", NodeIconStates.INTERMEDIATE_STATE);

  /**
   * Eight variants indexed by three flags: add 1 when expanded, 2 when not sorted and 4 when
   * dotProjectRoot is set; for example expanded, unsorted and without dotProjectRoot gives index
   * 1+2+0 = 3.
   */
  private final Icon[] icons = new Icon[8];
  private final String name;

  private NodeIconSet(String name, int stateOffset) {
    for (int i = 0; i < this.icons.length; ++i) {
      // Variant i is taken from the sheet at this set's state offset.
      this.icons[i] = iconSheet.getIcon(i, stateOffset);
    }
    this.name = name;
  }

  @Override
  public String toString() {
    return this.name;
  }

  public Icon getIcon(boolean expanded, boolean sorted, boolean dotProjectRoot) {
    return this.icons[(expanded ? 1 : 0) + (sorted ? 0 : 2) + (dotProjectRoot ? 4 : 0)];
  }
}
