package talvatra;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Toolbar icons of the conflict solver's pane layouts: all panes, left with merged, merged with
 * right, and left and right above the merged pane.
 */
public final class LayoutIcons {
  private LayoutIcons() {
  }

  private static Icon load(String name) {
    return new ImageIcon(LayoutIcons.class.getResource("/images/" + name));
  }

  public static Icon all() {
    return load("layout-all.png");
  }

  public static Icon leftMerge() {
    return load("layout-left-merge.png");
  }

  public static Icon rightMerge() {
    return load("layout-merge-right.png");
  }

  public static Icon leftRightAbove() {
    return load("layout-left-right-above.png");
  }
}
