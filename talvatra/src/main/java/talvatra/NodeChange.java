/*
 * Describes one revision's change to a node: whether the node existed before and after it, and a
 * DiffPair for a given ValueSource.
 */
package talvatra;

public interface NodeChange
{
  RepositoryPath getRevision();

  boolean existsBefore();

  boolean existsAfter();

  DiffPair getChangeFor(ValueSource source);
}
