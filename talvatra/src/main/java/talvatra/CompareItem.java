package talvatra;

import java.util.List;

/**
 * Line tree item that holds a list of diff entries.
 */
public class CompareItem extends IndexedNamedItem
{
  /**
   * May be null until set. Elements are expected to be DiffEntry.
   */
  private List entries;           //List[DiffEntry]

  public CompareItem(LineTree parent, String value, LineStyle group)
  {
    super(parent, value, group);
  }

  public final boolean hasEntries()
  {
    // Treats null and empty the same way.
    return entries != null && entries.size() > 0;
  }

  public final List getEntries()
  {
    return entries;
  }

  public final void setEntries(List entries)
  {
    this.entries = entries;
  }
}
