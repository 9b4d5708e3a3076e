/*
 * Callback told the browser's repository URL and head revision when the revision changes. Either
 * value may be null.
 */
package talvatra;

public abstract interface RevisionListener
{
  public abstract void revisionChanged(RepositoryLocation paramRepositoryLocation, Long paramLong);
}
