package talvatra;

/**
 * Start point and limit of a history fetch. resolveRange may return null when nothing lies in
 * range.
 */
public interface RevisionRange2
{
  /**
   * aOwner is used as the owner of messages shown by this method.
   */
  RevisionSpec resolveRange(RepositoryLocation aLocation, CacheResult aStrategy,
                            RepositoryFactory aRepositoryFactory, String aCaption, ValueSource aOwner);

  int getLimit();
}
