package talvatra;

/**
 * The category of a commit item as StatusIconProvider2 sorts it beside its icon: added, copied,
 * modified, removed, replaced, or an item that cannot be committed.
 */
public final class ItemStatus {
  public static final ItemStatus add = new ItemStatus("add");
  public static final ItemStatus copy = new ItemStatus("copy");
  public static final ItemStatus modify = new ItemStatus("modify");
  public static final ItemStatus remove = new ItemStatus("remove");
  public static final ItemStatus replace = new ItemStatus("replace");
  public static final ItemStatus uncommittable = new ItemStatus("uncommittable");

  private final String name;

  private ItemStatus(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
