/*
 * Exposes the lines of an EditorDocument's line tree as an indexed, iterable sequence of
 * LineElement items, all read from the list fetched once at construction.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

/**
 * Logical view of {@link EditorDocument}.
 */
public final class EntryList implements Iterable
{
  private final List items;

  public EntryList(EditorDocument document)
  {
    Preconditions.checkNotNull(document);

    this.items = document.getLineTree().getLines();
  }

  public Iterator iterator()
  {
    return new CollectionIterator(items);
  }

  /**
   * Each item is cast to LineElement; an index outside 0..size()-1 makes List.get throw.
   */
  public LineElement getItem(int index)
  {
    return (LineElement) items.get(index);
  }

  public int size()
  {
    return items.size();
  }

  public String getNameAt(int index)
  {
    return ((LineElement) items.get(index)).getText();
  }
}
