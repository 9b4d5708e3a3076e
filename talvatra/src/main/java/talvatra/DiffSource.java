package talvatra;

/**
 * Two sequences of lines to diff, and whether a line of the left one equals a line of the right.
 */
public interface DiffSource
  extends SequenceLengths
{
  boolean linesEqual(int leftIndex, int rightIndex);
}
