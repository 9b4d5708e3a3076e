package talvatra;

/**
 * The repository places a dry merge resolves its rows against: the source root, the target
 * location (copy sources) and the repository the revision graph is opened on.
 */
public interface RepoInfo {
  RepositoryLocation getRoot();

  RepositoryLocation getLocation();

  RepositoryLocation getRepository();

  /** The repository root, which turns the repository paths of the rows into locations. */
  RepositoryLocation getLocator();
}
