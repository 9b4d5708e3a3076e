/*
 * Revision range with a fixed start revision and row limit; resolveRange ignores all its arguments
 * and returns the same spec, built once in the constructor.
 */
package talvatra;

public final class FixedRange
  implements RevisionRange2
{
  private final RevisionSpec range;
  private final int limit;

  public FixedRange(final long aFrom, final int aLimit)
  {
    range = RevisionSpec.ofNumber(aFrom);
    limit = aLimit;
  }

  public RevisionSpec resolveRange(final RepositoryLocation aLocation, final CacheResult aStrategy,
                                   final RepositoryFactory aRepositoryFactory, final String aCaption, final ValueSource aOwner)
  {
    return range;
  }

  public int getLimit()
  {
    return limit;
  }
}
