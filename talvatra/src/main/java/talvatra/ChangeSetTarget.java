/*
 * Yields the change set that moved entries go to, possibly creating it in the model.
 */
package talvatra;

public interface ChangeSetTarget {
  ChangeSet resolveChangeSet(ChangeSetModel model);
}
