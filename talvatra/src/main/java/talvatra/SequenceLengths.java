package talvatra;

/**
 * The lengths of the two sequences of a comparison: A (the left one) and B (the right one).
 */
public interface SequenceLengths
{
  int getLeftCount();

  int getRightCount();

  default int getSizeA()
  {
    return getLeftCount();
  }

  default int getSizeB()
  {
    return getRightCount();
  }
}
