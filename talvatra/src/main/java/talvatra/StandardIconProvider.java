/*
 * Gives the plain node icon as the main icon and the modified-status icon as the badge, each in
 * the primary or secondary color the caller asks for.
 */
package talvatra;

import javax.swing.Icon;

final class StandardIconProvider implements StatusIconSet {
  @Override
  public Icon getIcon(boolean useSecondaryColor) {
    return NodeStatus4.NORMAL.getIcon(useSecondaryColor);
  }

  @Override
  public Icon getBadgeIcon(boolean useSecondaryColor) {
    return NodeStatus4.MODIFIED.getIcon(useSecondaryColor);
  }
}
