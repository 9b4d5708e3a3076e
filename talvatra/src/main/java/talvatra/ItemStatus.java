package talvatra;

import javax.swing.Icon;

/**
 * The category of a commit item as StatusIconProvider2 sorts it beside its icon: added, copied,
 * modified, removed, replaced, or an item that cannot be committed.
 */
public final class ItemStatus {
  private static int count;

  public static final ItemStatus add = new ItemStatus("add", StatusIcon.ADDED);
  public static final ItemStatus copy = new ItemStatus("copy", StatusIcon.COPIED);
  public static final ItemStatus modify = new ItemStatus("modify", StatusIcon.MODIFIED);
  public static final ItemStatus remove = new ItemStatus("remove", StatusIcon.REMOVED);
  public static final ItemStatus replace = new ItemStatus("replace", StatusIcon.REPLACED);
  public static final ItemStatus uncommittable = new ItemStatus("uncommittable", StatusIcon.INACCESSIBLE);

  private final String name;
  private final StatusIcon icon;
  /** The place in the order above: the commit table sorts its change column by it. */
  private final int ordinal = count++;

  private ItemStatus(String name, StatusIcon icon) {
    this.name = name;
    this.icon = icon;
  }

  public String getLabel() {
    return name;
  }

  public Icon getIcon() {
    return icon.getNormalIcon();
  }

  public int getOrdinal() {
    return ordinal;
  }

  public String toString() {
    return name;
  }
}
