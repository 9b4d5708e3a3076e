package talvatra;

/**
 * A watched location of the transactions view: its name and URL. Targets are equal when both are.
 */
public final class RevisionTarget {
  private final String name;
  private final RepositoryLocation url;

  public RevisionTarget(String name, RepositoryLocation url) {
    this.name = name;
    this.url = Preconditions.checkNotNull(url);
  }

  public String getName() {
    return name;
  }

  public RepositoryLocation getUrl() {
    return url;
  }

  public RepositoryLocation getLocation() {
    return url;
  }

  /**
   * The URL's path in its repository, such as "/trunk".
   */
  public String getPath() {
    return url.getPathString();
  }

  /**
   * True when the location is the watched URL or lies below it.
   */
  public boolean covers(RepositoryLocation location) {
    return url.contains(location);
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof RevisionTarget)) {
      return false;
    }
    RevisionTarget other = (RevisionTarget) o;
    return url.equals(other.url) && CompareUtils.equalsNullSafe(name, other.name);
  }

  @Override
  public int hashCode() {
    return url.hashCode();
  }

  @Override
  public String toString() {
    return name != null ? name : url.toString();
  }
}
