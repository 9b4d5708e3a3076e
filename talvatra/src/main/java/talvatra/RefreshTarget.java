/*
 * Immutable pair of a revision target and a revision range, both checked non-null; equality is
 * identity because equals is not overridden.
 */
package talvatra;

final class RefreshTarget
{
  public RefreshTarget(RevisionTarget target, RevisionRange range)
  {
    this.target = Preconditions.checkNotNull(target);
    this.range = Preconditions.checkNotNull(range);
  }

  public RevisionTarget getTarget()
  {
    return target;
  }

  public RevisionRange getRange()
  {
    return range;
  }

  private final RevisionTarget target;

  private final RevisionRange range;
}
