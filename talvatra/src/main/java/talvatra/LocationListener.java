/*
 * Callback told when a repository location is added or removed.
 */
package talvatra;

public interface LocationListener {
  void onAdded(RepositoryLocation location);
  void onRemoved(RepositoryLocation location);
}
