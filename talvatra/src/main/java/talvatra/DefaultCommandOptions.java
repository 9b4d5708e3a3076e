package talvatra;

/**
 * The scan listener of a status scan that nobody follows: it ignores every notice.
 */
final class DefaultCommandOptions implements ScanListener2 {

  public void onPathChanged(RepoPath pathChanged) {
  }

  public void onPathUpdated(RepoPath pathUpdated, Boolean updateExternal) {
  }

  public void onItemAdded(LocationEntry2 addedEntry) {
  }

  public void onPathRemoved(RepoPath pathRemoved, Boolean updateExternal) {
  }

  public void onItemRemoved(LocationEntry2 removedEntry) {
  }
}
