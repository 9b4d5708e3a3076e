/*
 * Compares two positions within the first or second sequence; cancellable.
 */
package talvatra;

public interface SequenceComparator
{
  boolean isSameInFirst(int i, int j)
    throws CancelledException;

  boolean isSameInSecond(int i, int j)
    throws CancelledException;
}
