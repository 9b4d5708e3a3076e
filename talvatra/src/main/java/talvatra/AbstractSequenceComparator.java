package talvatra;

public abstract class AbstractSequenceComparator
  implements SequenceComparator, SequenceLengths
{
  private final CancellationCheck delegate;

  public abstract int size();

  public abstract int[] getFirstSequence();

  public abstract int[] getSecondSequence();

  protected AbstractSequenceComparator(CancellationCheck guard)
  {
    this.delegate = guard;
  }

  /**
   * Both checks call the guard first, which can abort with CancelledException. The indexes must lie
   * within the arrays.
   */
  public final boolean isSameInFirst(int i, int j)
    throws CancelledException
  {
    checkState();
    // Compares two positions within the same sequence.
    return getFirstSequence()[i] == getFirstSequence()[j];
  }

  public final boolean isSameInSecond(int i, int j)
    throws CancelledException
  {
    checkState();
    return getSecondSequence()[i] == getSecondSequence()[j];
  }

  public final void checkState()
    throws CancelledException
  {
    this.delegate.checkCancelled();
  }
}
