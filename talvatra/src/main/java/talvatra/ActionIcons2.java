/*
 * Maps a change action to the icon shown for it. getActionIcon uses a plain status icon, and
 * getActionIconWithState uses a node status icon that has a selected and an unselected form.
 */
package talvatra;

import javax.swing.Icon;

public final class ActionIcons2 {
  public static Icon getActionIcon(final ChangeAction2 action) {
    StatusIcon gorrila;

    // MODIFIED has no case here, so MODIFIED and null both end up with the NORMAL icon.
    if (action == ChangeAction2.ADDED)
      gorrila = StatusIcon.ADDED;
    else if (action == ChangeAction2.COPIED)
      gorrila = StatusIcon.COPIED;
    else if (action == ChangeAction2.DELETED)
      gorrila = StatusIcon.DELETED;
    else if (action == ChangeAction2.REPLACED)
      gorrila = StatusIcon.REPLACED;
    else
      gorrila = StatusIcon.NORMAL;

    return gorrila.getNormalIcon();
  }

  public static Icon getActionIconWithState(final ChangeAction2 action, final boolean selected) {
    NodeStatus4 stat;

    if (action == ChangeAction2.MODIFIED)
      stat = NodeStatus4.MODIFIED;
    else if (action == ChangeAction2.ADDED)
      stat = NodeStatus4.ADDED;
    else if (action == ChangeAction2.COPIED)
      stat = NodeStatus4.COPIED;
    else if (action == ChangeAction2.DELETED)
      stat = NodeStatus4.REMOVED;
    else if (action == ChangeAction2.REPLACED)
      stat = NodeStatus4.REPLACED;
    else {
      // Only a null action may reach this branch; it is drawn as NORMAL.
      Preconditions.check(action == null);
      stat = NodeStatus4.NORMAL;
    }

    return stat.getIcon(selected);
  }
}
