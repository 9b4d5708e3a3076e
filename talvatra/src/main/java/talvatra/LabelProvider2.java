package talvatra;

/**
 * Gives the text that stands for a repository location, alone or at a revision. Implementations
 * override getDisplayName or formatRevision, and getDisplayNameAtRevision or the two-argument
 * formatRevision; the other names lead to them.
 */
public interface LabelProvider2 {

  default String getDisplayName(RepositoryLocation location) {
    return formatRevision(location);
  }

  default String formatRevision(RepositoryLocation location) {
    return getDisplayName(location);
  }

  default String getDisplayNameAtRevision(RepositoryLocation location, Long revision) {
    return formatRevision(location, revision);
  }

  default String formatRevision(RepositoryLocation location, Long revision) {
    return getDisplayNameAtRevision(location, revision);
  }

  default String format(RepositoryLocation location) {
    return getDisplayName(location);
  }

  default String describe(RepositoryLocation location) {
    return getDisplayName(location);
  }

  default String getTitle(RepositoryLocation location) {
    return getDisplayName(location);
  }

  default String getLabel(RepositoryLocation location) {
    return getDisplayName(location);
  }

  default String getPathFor(RepositoryLocation location) {
    return getDisplayName(location);
  }

  default String relativeUrl(RepositoryLocation location) {
    return getDisplayName(location);
  }
}
