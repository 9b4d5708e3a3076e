/*
 * Orders objects by a long key that subclasses extract through sortKey, compared with
 * CompareUtils.compareLongs.
 */
package talvatra;

import java.util.Comparator;

public abstract class LongKeyComparator implements Comparator
{
  protected abstract long sortKey(Object obj);

  protected LongKeyComparator()
  {
  }

  public int compare(Object fst, Object snd)
  {
    return CompareUtils.compareLongs(sortKey(fst), sortKey(snd));
  }
}
