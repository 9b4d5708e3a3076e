/*
 * Icon column for merge entries. It maps the current candidate's action to a status icon. For a
 * MODIFIED action it also looks at the content and property status.
 */
package talvatra;

import javax.swing.Icon;

public final class EntryIconProvider extends ModelColumn {
  public static Icon getIcon(MergeEntry entry) {
    // A null entry gets no icon. An entry without a current candidate has a null action and gets
    // the unchanged icon below.
    if (entry == null) {
      return null;
    }

    StatusIcon icon;
    NodeAction2 action = entry.getCurrentAction();
    if (action == NodeAction2.ADDED) {
      icon = StatusIcon.ADDED;
    } else if (action == NodeAction2.MODIFIED) {
      ConflictStatus status = entry.getCurrentStatus();
      ConflictStatus propertyStatus = entry.getPropertyStatus();
      // A conflict in either the content or the properties shows the conflict icon. Otherwise a
      // MODIFIED action shows the modified icon.
      if (status == ConflictStatus.CONFLICTING || propertyStatus == ConflictStatus.CONFLICTING) {
        icon = StatusIcon.CONFLICT;
      } else {
        icon = StatusIcon.MODIFIED;
      }
    } else if (action == NodeAction2.REMOVED) {
      icon = StatusIcon.REMOVED;
    } else if (action == NodeAction2.SKIPPED) {
      icon = StatusIcon.OBSTRUCTED;
    } else {
      // Null, meaning no current candidate, and UNCHANGED pass this check. Any other unlisted
      // action fails it.
      Preconditions.checkState(action == null || action == NodeAction2.UNCHANGED);
      icon = StatusIcon.UNCHANGED;
    }

    return icon.getNormalIcon();
  }

  public EntryIconProvider() {
    super(new ColumnModel());
  }

  protected Icon getEntryIcon(MergeEntry entry) {
    return getIcon(entry);
  }

  @Override
  protected Icon getValue(Object o) {
    return getEntryIcon((MergeEntry) o);
  }
}
