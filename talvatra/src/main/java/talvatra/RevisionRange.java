/*
 * Immutable revision span with start, end and an inclusive flag; equals and hashCode use all three
 * fields, so ranges with equal values act as the same key in maps and sets.
 */
package talvatra;

public final class RevisionRange
{
  public RevisionRange(int startRevision, int endRevision, boolean inclusive)
  {
    this.inclusive = inclusive;
    this.startRevision = startRevision;
    this.endRevision = endRevision;
  }

  public boolean equals(Object o)
  {
    if(!(o instanceof RevisionRange))
      return false;
    RevisionRange other = (RevisionRange)o;
    if(inclusive != other.inclusive)
      return false;
    if(startRevision != other.startRevision)
      return false;
    return endRevision == other.endRevision;
  }

  public int hashCode()
  {
    // Example: start 1, end 5, inclusive gives (1 * 31 + 5) * 31 + 1 = 1117.
    int result = startRevision;
    result = 31 * result + endRevision;
    result = 31 * result + (inclusive ? 1 : 0);
    return result;
  }

  public boolean isInclusive()
  {
    return inclusive;
  }

  public int getStartRevision()
  {
    return startRevision;
  }

  public int getEndRevision()
  {
    return endRevision;
  }

  private final int startRevision;

  private final int endRevision;

  private final boolean inclusive;
}
